/*
 * Turns one page of Parse query results into GroupItem objects and posts them as one list to the
 * loader's items LiveData. Each field is copied only when present: creation time, name,
 * description, link, distance from loader.location, tag list, icon URL and object id.
 * loader.noMorePages is set when the query fails or returns a short or empty page.
 */
package app.search;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import app.groupedit.GroupItem;

public final class GroupQueryCallback implements FindCallback<ParseObject> {
    public final HomeViewModel loader;

    public GroupQueryCallback(HomeViewModel loader) {
        this.loader = loader;
    }

    @Override
    public final void done(List<ParseObject> groupList, ParseException exception) {
        // A failed query, a null list or an empty page delivers no items and only sets
        // noMorePages.
        if (exception == null && groupList != null && groupList.size() > 0) {
            // A page of fewer than 19 rows also sets noMorePages, but its items are still built and
            // delivered below.
            if (groupList.size() < 19) {
                // For example, 12 rows set the flag and post 12 items, while 19 or more rows leave
                // the flag as it was.
                loader.noMorePages = true;
            }
            ArrayList<GroupItem> items = new ArrayList<>();
            for (ParseObject parseObject : groupList) {
                GroupItem item = new GroupItem();
                Date createdDate = parseObject.getCreatedAt();
                if (createdDate != null) {
                    item.time = createdDate.getTime();
                }
                String title = parseObject.getString("gname");
                item.setTitle(title);
                String description = parseObject.getString("gdesc");
                if (description != null) {
                    item.setDesc(description);
                }
                String link = parseObject.getString("acclink");
                if (link != null) {
                    item.setLink(link);
                }
                ParseGeoPoint geoPoint = parseObject.getParseGeoPoint("glocation");
                if (geoPoint != null) {
                    ParseGeoPoint currentLocation = loader.location;
                    // Distance needs both the row's location and a known current location, and
                    // otherwise the item keeps its default.
                    if (currentLocation != null) {
                        item.setDistance(geoPoint, currentLocation);
                    }
                }
                JSONArray tagsArray = parseObject.getJSONArray("gtags");
                if (tagsArray != null) {
                    ArrayList<String> tags = new ArrayList<>();
                    // Elements that getString cannot read are skipped, so the tag list may be
                    // shorter than the array.
                    for (int i = 0; i < tagsArray.length(); i++) {
                        try {
                            String tag = tagsArray.getString(i);
                            tags.add(tag);
                        } catch (JSONException ignored) {
                        }
                    }
                    item.tagList = tags;
                }
                String imageUrl = parseObject.getString("gicon");
                if (imageUrl != null) {
                    String secureUrl = imageUrl.replace("http://", "https://");
                    item.image = secureUrl;
                }
                String id = parseObject.getObjectId();
                if (id != null) {
                    item.uploadId = id;
                }
                items.add(item);
            }
            // The whole page is posted as one list, replacing the previous LiveData value.
            loader.items.setValue(items);
        } else {
            loader.noMorePages = true;
        }
    }
}
