/*
 * Confirm handler for the group editor: writes the group to the local database and the server,
 * then closes the addgroup screen. An intent extra named room switches between updating an
 * existing group and inserting a new one.
 */
package app.groupedit;

import android.content.DialogInterface;

import androidx.lifecycle.ViewModelProvider;

import com.velrevio.groupsforwhatsapp.notifications.MyDatabase;
import com.velrevio.groupsforwhatsapp.notifications.addgroup;
import com.parse.ParseUser;

public final class SaveGroupListener implements DialogInterface.OnClickListener {
    public final addgroup activity;

    public SaveGroupListener(addgroup act) {
        this.activity = act;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        GroupViewModel viewModel = new ViewModelProvider(activity).get(GroupViewModel.class);
        // With the location switch off, the group is saved without a location even if one was
        // picked.
        if (!activity.locationSwitch.isChecked()) {
            activity.room.location = null;
        }
        if (activity.getIntent().hasExtra("room")) {
            // Editing an existing group: keep its identity and creation time
            GroupItem saved = (GroupItem) activity.getIntent().getSerializableExtra("room");
            GroupItem edited = activity.room;
            edited.uid = saved.uid;
            edited.time = saved.time;
            String uploadId = saved.uploadId;
            // A null uploadId in the saved copy never overwrites one already set on the edited
            // object.
            if (uploadId != null) {
                edited.uploadId = uploadId;
            }
            viewModel.update(edited);
            boolean sameImage = activity.room.image.equals(saved.image);
            // The last argument is true only when the image string differs from the saved one, for
            // example after a new icon is picked.
            viewModel.saveToServer(activity.room, ParseUser.getCurrentUser(), !sameImage);
        } else {
            // A new group is stamped with the current epoch milliseconds, while an edited one
            // keeps its original time.
            activity.room.time = System.currentTimeMillis();
            GroupItem[] items = {activity.room};
            GroupRepository repository = viewModel.repository;
            MyDatabase.executor.execute(new InsertGroupsTask(repository, items));
            viewModel.saveToServer(activity.room, ParseUser.getCurrentUser(), false);
        }
        activity.finish();
    }
}
