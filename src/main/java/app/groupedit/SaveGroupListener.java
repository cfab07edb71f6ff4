package app.groupedit;

import android.content.DialogInterface;

import androidx.lifecycle.ViewModelProvider;

import com.velrevio.groupsforwhatsapp.notifications.MyDatabase;
import com.velrevio.groupsforwhatsapp.notifications.addgroup;
import com.parse.ParseUser;

import java.util.Objects;

public final class SaveGroupListener implements DialogInterface.OnClickListener {
    public final addgroup activity;

    public SaveGroupListener(addgroup act) {
        this.activity = act;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        addgroup activity = this.activity;
        GroupViewModel viewModel = new ViewModelProvider(activity).get(GroupViewModel.class);
        if (!activity.locationSwitch.isChecked()) {
            activity.room.location = null;
        }
        if (activity.getIntent().hasExtra("room")) {
            // Editing an existing group: keep its identity and creation time
            GroupItem groupItem = (GroupItem) activity.getIntent().getSerializableExtra("room");
            GroupItem groupItem2 = activity.room;
            groupItem2.uid = groupItem.uid;
            groupItem2.time = groupItem.time;
            String str = groupItem.uploadId;
            if (str != null) {
                groupItem2.uploadId = str;
            }
            viewModel.update(groupItem2);
            boolean equals = activity.room.image.equals(groupItem.image);
            viewModel.saveToServer(activity.room, ParseUser.getCurrentUser(), !equals);
        } else {
            activity.room.time = System.currentTimeMillis();
            GroupItem[] items = {activity.room};
            GroupRepository repository = viewModel.repository;
            Objects.requireNonNull(repository);
            MyDatabase.executor.execute(new InsertGroupsTask(repository, items));
            viewModel.saveToServer(activity.room, ParseUser.getCurrentUser(), false);
        }
        activity.finish();
    }
}
