package app.groupedit;

import android.content.DialogInterface;

import com.velrevio.groupsforwhatsapp.notifications.addgroup;

public final class DialogDismissClick implements
        DialogInterface.OnClickListener {
   /**
    * The listener holds no state, so one shared instance serves every dialog.
    */
   public static final DialogDismissClick INSTANCE = new DialogDismissClick();

  public DialogDismissClick() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Only the cancel call acts on the dialog. The defaultFlag value isn't used.
        int defaultFlag = addgroup.defaultFlag;
        dialogInterface.cancel();
    }
}
