/*
 * Runs the remote search for group listings and publishes the results as GroupItem lists. search
 * builds a Parse query on the Accpet class, newest first, at most twenty rows, filtered by a
 * cleaned tag string, and fetches it in the background. Its callback maps each object to a
 * GroupItem and posts the list to groups, which the fragment observes. tags keeps the query that
 * last changed it, so later pages can reuse it without a query.
 */
package app.search;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import app.groupedit.GroupItem;

public class SearchViewModel2 extends AndroidViewModel {
    /**
     * Starts empty and lasts across calls, so pages after the first can filter without the query
     * being passed again.
     */
    public String tags = "";
    /**
     * Filled with postValue from the background callback, so observers get each list on the main
     * thread.
     */
    public final MutableLiveData<List<GroupItem>> groups = new MutableLiveData<>();

    public SearchViewModel2(Application application) {
        super(application);

    }

    public void search(int page, String query) {

        // A non-empty query replaces non-empty tags, while a null or empty one leaves them as they
        // are; when tags are empty, any non-null query is stored, even an empty one.
        if (tags != null && tags.length() != 0) {
            if (query != null && query.length() > 0 && !tags.equals(query)) {
                tags = query;
            }
        } else if (query != null) {
            tags = query;
        }

        ParseQuery<ParseObject> search = ParseQuery.getQuery("Accpet");
        search.orderByDescending("createdAt");
        // Page 0 filters by the query given now, and only when it is non-empty, so search(0, "")
        // returns the newest rows unfiltered; later pages filter by the stored tags.
        if (page == 0 || tags == null) {
            if (page == 0 && query != null && query.length() > 0) {
                String tag = query.toLowerCase();
                // Lower-cases, drops every #, then removes each character that the same character
                // follows, collapsing runs: "#Coffee" becomes "coffee" and then "cofe".
                tag = tag.replace("#", "").replaceAll("(.)(?=\\1)", "");
                search.whereContains("gtags", tag);
            }


        } else {

            String tag = tags.toLowerCase();
            tag = tag.replace("#", "").replaceAll("(.)(?=\\1)", "");
            search.whereContains("gtags", tag);
        }
        search.setLimit(20);
        // page is used directly as the row offset: search(20, null) skips the first 20 rows and
        // filters by the stored tags.
        if (page != 0) {
            search.setSkip(page);
        }

        search.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {

                // On an error, a null result or a later page with no matches, nothing is posted, so
                // observers keep the previous list. A new search with no matches posts an empty one.
                if (e == null && objects != null && (objects.size() > 0 || page == 0)) {

                    List<GroupItem> items = new ArrayList<>();
                    for (ParseObject object : objects) {
                        GroupItem record = new GroupItem();

                        Date created = object.getCreatedAt();
                        if (created != null) {
                            // createdAt in milliseconds since the epoch; left unset when the
                            // object has none.
                            record.time = created.getTime();
                        }

                        String title = object.getString("gname");
                        record.setTitle(title);

                        String desc = object.getString("gdesc");
                        // A missing desc or link skips the setter, leaving the value a new
                        // GroupItem holds.
                        if (desc != null) {
                            record.setDesc(desc);
                        }

                        String link = object.getString("acclink");
                        if (link != null) {
                            record.setLink(link);
                        }


                        // gtags is copied into tagList as strings; when the field is absent,
                        // tagList is not set.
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
                            image = image.replace("http://", "https://");
                            record.image = image;
                        }

                        String objectId = object.getObjectId();
                        if (objectId != null) {
                            // The same server id that SaveGroupCallback stores as uploadId after
                            // an upload.
                            record.uploadId = objectId;
                        }
                        items.add(record);

                    }

                    if (groups != null) {
                        groups.postValue(items);
                    }

                }
            }
        });


    }

}
