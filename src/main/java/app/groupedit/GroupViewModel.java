/*
 * Connects the own-groups screen to storage. Local writes are wrapped in tasks on a
 * GroupRepository and run on MyDatabase's shared executor, so callers return at once and rows land
 * later. saveToServer builds an Accpet object from a GroupItem, uploads a local image first when
 * needed, and hands the final save to SaveGroupCallback. That callback gets this view model, the
 * onServer flag, the item, the object and the user, and finishes the server path.
 */
package app.groupedit;

import android.app.Application;

import android.net.Uri;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.velrevio.groupsforwhatsapp.notifications.MyDatabase;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's own groups: the local MyRoom rows and their copies on the server.
 */
public class GroupViewModel extends AndroidViewModel {
    /**
     * Built from the application, so it does not hold any single screen.
     */
    public GroupRepository repository;
    public LiveData<List<GroupItem>> groupsLiveData;

    public GroupViewModel(Application application) {
        super(application);
        repository = new GroupRepository(application);
    }

    public void insert(GroupItem[] groups) {
        MyDatabase.executor.execute(new InsertGroupsTask(repository, groups));
    }

    /**
     * Stores one group in MyRoom; a row with the same link is replaced.
     */
    public void insertGroup(GroupItem group) {
        // Wraps the one group in an array so it goes through the same insert task as insert.
        MyDatabase.executor.execute(new InsertGroupsTask(repository, new GroupItem[]{group}));
    }

    public void update(GroupItem group) {
        MyDatabase.executor.execute(new UpdateGroupTask(repository, group));
    }

    /**
     * Writes the group to the server's "Accpet" class: a new row, or the row of item.uploadId.
     * A local image is uploaded first when the group is new or imageChanged is set; its URL goes
     * into gicon. Tags are stored normalised as the search normalises its query: lowercase,
     * without '#', runs of one letter collapsed ("#Coffee" becomes "cofe").
     */
    public void saveToServer(final GroupItem item, final ParseUser user, boolean imageChanged) {
        // An item with a server id is an edit: SaveGroupCallback then only refreshes the local row.
        // A new one gets its uploadId there and is added to the user's "uploaded" relation.
        final Boolean onServer = item.uploadId != null;
        // createWithoutData points at the existing row by id, so the save sends only the fields
        // put below.
        final ParseObject obj = onServer ? ParseObject.createWithoutData("Accpet", item.uploadId) : new ParseObject("Accpet");
        obj.put("gname", item.title);
        obj.put("gdesc", item.desc != null ? item.desc : "");
        obj.put("acclink", item.link);
        List<String> tagList = new ArrayList<>();
        // Empty or null tags give an empty list, which is still written to gtags.
        if (item.tags != null && item.tags.length() > 0) {
            for (String tag : item.tags.split("~~")) {
                // "#AAB" becomes "aab" after lowercasing and removing '#', then "ab" once the
                // repeated a is collapsed.
                tagList.add(tag.toLowerCase().replace("#", "").replaceAll("(.)(?=\\1)", ""));
            }
        }
        obj.put("gtags", tagList);
        if (item.location != null) {
            // For example, "12.5>>77.6" gives latitude 12.5 and longitude 77.6. Without a
            // location, glocation is not written.
            String[] latLon = item.location.split(">>");
            obj.put("glocation", new ParseGeoPoint(Double.parseDouble(latLon[0]), Double.parseDouble(latLon[1])));
        }
        String image = item.image;
        if (image != null && image.length() > 0) {
            // An address starting with http is already hosted, so it is stored as is with no
            // upload.
            if (image.startsWith("http")) {
                obj.put("gicon", image);
            } else if (!onServer || imageChanged) {
                byte[] data = readImage(image);
                if (data != null) {
                    // The uploaded file is named after the last path segment of the image Uri.
                    final ParseFile file = new ParseFile(Uri.parse(image).getLastPathSegment(), data);
                    file.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(ParseException e) {
                            // If the upload fails, the group is still saved, just without a new
                            // gicon.
                            if (e == null) {
                                obj.put("gicon", file.getUrl());
                            }
                            obj.saveInBackground(new SaveGroupCallback(GroupViewModel.this, onServer, item, obj, user));
                        }
                    });
                    // Returns so the save at the end does not also run; the upload callback does
                    // the save instead.
                    return;
                }
            }
        }
        // Reached when the image is hosted, absent, unchanged on an existing row, or unreadable.
        obj.saveInBackground(new SaveGroupCallback(this, onServer, item, obj, user));
    }

    /**
     * The bytes of a local image Uri (file:// or content://), or null when it cannot be read.
     */
    public byte[] readImage(String image) {
        // try-with-resources closes the stream on every path, including the early null return.
        try (InputStream in = getApplication().getContentResolver().openInputStream(Uri.parse(image))) {
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException | SecurityException e) {
            // Unreadable or not permitted yields null, which makes saveToServer skip the upload.
            e.printStackTrace();
            return null;
        }
    }
}
