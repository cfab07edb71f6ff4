/*
 * Dialog button handler that cancels the dialog and then finishes the addgroup activity it was
 * built with, so that choice closes the whole screen.
 */
package app.groupedit;

import android.content.DialogInterface;

import com.velrevio.groupsforwhatsapp.notifications.addgroup;

public final class CancelAndFinishListener implements DialogInterface.OnClickListener {
    public final addgroup activity;

    public CancelAndFinishListener(addgroup addgroup) {
        this.activity = addgroup;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        this.activity.finish();
    }
}
