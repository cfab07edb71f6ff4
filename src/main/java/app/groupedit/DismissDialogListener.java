/*
 * Stateless dialog click handler shared through one static instance; any button it is attached to
 * only cancels the dialog.
 */
package app.groupedit;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public static final DismissDialogListener instance = new DismissDialogListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
