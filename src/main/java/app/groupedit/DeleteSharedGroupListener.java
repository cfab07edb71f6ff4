/*
 * Dialog button handler that runs on confirm. It takes the signed-in Parse user's "accept"
 * relation, fetches one object from it in the background, and hands the result to a callback that
 * also holds the group view model and the item's link.
 */
package app.groupedit;

import android.content.DialogInterface;

import androidx.lifecycle.ViewModelProvider;

import com.velrevio.groupsforwhatsapp.MainActivity;
import com.parse.ParseObject;
import com.parse.ParseRelation;
import com.parse.ParseUser;

public final class DeleteSharedGroupListener implements DialogInterface.OnClickListener {
    public final SharedGroupAdapter adapter;
    public final GroupItem item;

    public DeleteSharedGroupListener(SharedGroupAdapter adapter, GroupItem groupItem) {
        this.adapter = adapter;
        this.item = groupItem;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The view model is scoped to the activity, so the adapter's context must be the
        // MainActivity.
        GroupViewModel groupViewModel = new ViewModelProvider((MainActivity) adapter.context).get(GroupViewModel.class);
        String link = item.link;
        String pendingId = item.uploadId;
        String acceptedId = item.acceptId;
        ParseObject currentUser = ParseUser.getCurrentUser();
        if (currentUser != null) {
            ParseRelation relation = currentUser.getRelation("accept");
            // The upload id wins when both ids are non-empty; with neither id, or with no
            // signed-in user, the click does nothing.
            if (pendingId != null && pendingId.length() > 0) {
                relation.getQuery().getInBackground(pendingId, new DeleteGroupCallback(groupViewModel, link));
            } else if (acceptedId != null && acceptedId.length() > 0) {
                relation.getQuery().getInBackground(acceptedId, new DeleteGroupCallbackAlt(groupViewModel, link));
            }
        }
    }
}
