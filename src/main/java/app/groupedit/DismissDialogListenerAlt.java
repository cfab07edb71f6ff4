package app.groupedit;

import android.content.DialogInterface;

import com.velrevio.groupsforwhatsapp.notifications.addgroup;

public final class DismissDialogListenerAlt implements DialogInterface.OnClickListener {
    public static final DismissDialogListenerAlt instance = new DismissDialogListenerAlt();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int defaultFlag = addgroup.defaultFlag;
        dialogInterface.cancel();
    }
}
