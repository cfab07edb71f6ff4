/*
 * Click handler that forwards any click on its view to the addgroup activity's showCancelDialog,
 * whichever view was clicked.
 */
package app.groupedit;

import android.view.View;

import com.velrevio.groupsforwhatsapp.notifications.addgroup;

public final class AddGroupClickListener implements View.OnClickListener {
    public final addgroup activity;

    public AddGroupClickListener(addgroup addgroupActivity) {
        this.activity = addgroupActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.showCancelDialog();
    }
}
