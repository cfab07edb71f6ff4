package app.groupedit;

import android.content.DialogInterface;

import com.velrevio.groupsforwhatsapp.notifications.addgroup;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public static final DismissDialogListener instance = new DismissDialogListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int defaultFlag = addgroup.defaultFlag;
        dialogInterface.cancel();
    }
}
