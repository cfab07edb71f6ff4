/*
 * Stateless dialog button listener that cancels its dialog; because it has no fields, the single
 * INSTANCE can serve every dialog.
 */
package app.groupedit;

import android.content.DialogInterface;

public final class DialogCancelClick implements
        DialogInterface.OnClickListener {

    public static final DialogCancelClick INSTANCE = new DialogCancelClick();

  public DialogCancelClick() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
