/*
 * Searches the Accpet class by tag for the nearby tab. search(skip, query) first updates the
 * remembered tags, then builds a Parse query with the location order, the tag filter, a 20-row
 * limit and the skip, and runs it in the background. The callback turns each returned object into
 * a GroupItem and posts the page to groups, which NearbyRoomsFragment observes.
 */
package app.search;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import app.groupedit.GroupItem;

/**
 * The nearby twin of SearchViewModel2: searches the "Accpet" Parse class by tag around the saved
 * location, nearest first, and publishes the results, with their distance, through groups.
 */
public class SearchViewModel extends AndroidViewModel {
    /**
     * The last non-empty query. Pages after the first filter by it.
     */
    public String tags = "";
    /**
     * The saved last location, set by NearbyRoomsFragment from the screen's RepositoryViewModel.
     */
    public ParseGeoPoint location;
    public final MutableLiveData<List<GroupItem>> groups = new MutableLiveData<>();

    public SearchViewModel(Application application) {
        super(application);
    }

    public void search(int skip, String query) {

        // The stored tags follow the same rule as in SearchViewModel2.
        if (tags != null && tags.length() != 0) {
            if (query != null && query.length() > 0 && !tags.equals(query)) {
                tags = query;
            }
        } else if (query != null) {
            tags = query;
        }

        ParseQuery<ParseObject> search = ParseQuery.getQuery("Accpet");
        if (location != null) {
            // whereNear sorts by distance, nearest first
            search.whereNear("glocation", location);
        }
        // The first page filters by the query as given, so an empty query lists everything. Later
        // pages reuse the stored tags, so search(20, null) repeats the last filter.
        String tag = skip == 0 ? query : tags;
        if (tag != null && tag.length() > 0) {
            // Lower case, no '#', runs of one character collapsed: "#Coffee" becomes "cofe".
            tag = tag.toLowerCase().replace("#", "").replaceAll("(.)(?=\\1)", "");
            search.whereContains("gtags", tag);
        }
        // Pages are 20 rows; skip 0 leaves the query's own default skip.
        search.setLimit(20);
        if (skip != 0) {
            search.setSkip(skip);
        }

        search.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {

                // As in SearchViewModel2, a later page is posted only when it is not empty.
                if (e == null && objects != null && (objects.size() > 0 || skip == 0)) {

                    // Fields that are missing on the object are left at GroupItem's defaults.
                    List<GroupItem> items = new ArrayList<>();
                    for (ParseObject object : objects) {
                        GroupItem record = new GroupItem();

                        Date created = object.getCreatedAt();
                        if (created != null) {
                            record.time = created.getTime();
                        }
                        record.setTitle(object.getString("gname"));
                        String desc = object.getString("gdesc");
                        if (desc != null) {
                            record.setDesc(desc);
                        }
                        String link = object.getString("acclink");
                        if (link != null) {
                            record.setLink(link);
                        }
                        ParseGeoPoint geoPoint = object.getParseGeoPoint("glocation");
                        // The distance is set only when both points exist, so rows without a
                        // location keep GroupItem's default distance.
                        if (geoPoint != null && location != null) {
                            record.setDistance(geoPoint, location);
                        }
                        JSONArray tagArray = object.getJSONArray("gtags");
                        if (tagArray != null) {
                            ArrayList<String> tagList = new ArrayList<>();
                            for (int i = 0; i < tagArray.length(); i++) {
                                try {
                                    tagList.add(tagArray.getString(i));
                                } catch (JSONException ignored) {
                                    // entries that can't be read are skipped
                                }
                            }
                            record.tagList = tagList;
                        }
                        String image = object.getString("gicon");
                        if (image != null) {
                            record.image = image.replace("http://", "https://");
                        }
                        String objectId = object.getObjectId();
                        if (objectId != null) {
                            // The Parse object id becomes uploadId, the key that the favourite and
                            // report lists compare.
                            record.uploadId = objectId;
                        }
                        items.add(record);
                    }
                    // postValue may be called from any thread; if two pages are posted before the
                    // main thread runs, only the later one reaches the observer.
                    groups.postValue(items);
                }
            }
        });
    }
}
