/*
 * Turns the Parse objects that a find query returns into GroupItem rows and inserts them through
 * the view model in one batch. Each row is marked accepted and stores the server object id as
 * acceptId. It also carries the owner id passed at construction, so local queries by that id find
 * it.
 */
package app.groupedit;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class LoadGroupsCallback implements FindCallback<ParseObject> {
    public final GroupViewModel viewModel;
    public final String ownerId;
    public LoadGroupsCallback(GroupViewModel groupViewModel, String ownerId) {
        this.viewModel = groupViewModel;
        this.ownerId = ownerId;
    }

    @Override
    public void done(List<ParseObject> list, ParseException exception) {
        // An error, a null list or an empty result inserts nothing, so existing local rows stay as
        // they are.
        if (exception == null && list != null && list.size() > 0) {
            ArrayList<GroupItem> arrayList = new ArrayList<>();
            for (ParseObject parseObject : list) {
                GroupItem group = new GroupItem();
                // The server creation time becomes the row's time, in epoch milliseconds.
                group.time = parseObject.getCreatedAt().getTime();
                group.setTitle(parseObject.getString("gname"));
                String gDesc = parseObject.getString("gdesc");
                if (gDesc != null && gDesc.length() > 0) {
                    group.setDesc(gDesc);
                }
                JSONArray jsonArray = parseObject.getJSONArray("gtags");
                if (jsonArray != null) {
                    // Tags are stored locally as one "~~"-separated string
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            sb.append(jsonArray.getString(i));
                            // Every tag is followed by the separator, so ["a", "b"] becomes
                            // "a~~b~~"; an element that fails to read is skipped.
                            sb.append("~~");
                        } catch (JSONException e) {
                        }
                    }
                    group.tags = sb.toString();
                }
                group.image = parseObject.getString("gicon");
                group.setLink(parseObject.getString("acclink"));
                arrayList.add(group);
                // Setting these fields after add still changes the stored element, because the
                // list holds the same object.
                group.accepted = true;
                group.acceptId = parseObject.getObjectId();
                group.googleId = ownerId;
            }
            GroupItem[] array = arrayList.toArray(new GroupItem[0]);
            viewModel.insert(array);
        }
    }
}
