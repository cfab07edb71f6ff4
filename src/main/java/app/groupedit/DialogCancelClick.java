package app.groupedit;

import android.content.DialogInterface;

import com.velrevio.groupsforwhatsapp.notifications.addgroup;

public final class DialogCancelClick implements
        DialogInterface.OnClickListener {

    /**
     * The listener holds no state, so one shared instance serves every dialog.
     */
    public static final DialogCancelClick INSTANCE = new DialogCancelClick();

  public DialogCancelClick() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Only the cancel call acts on the dialog. The defaultFlag value isn't used.
        int defaultFlag = addgroup.defaultFlag;
        dialogInterface.cancel();
    }
}
