package app.groupedit;

import android.content.DialogInterface;

import com.velrevio.groupsforwhatsapp.notifications.addgroup;

public final class CancelClick implements DialogInterface.OnClickListener {
    public final addgroup activity;

    public CancelClick(addgroup addgroup) {
        this.activity = addgroup;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // This button doesn't only close the dialog. It goes on to the location settings check.
        this.activity.checkLocationSettings();
    }
}
