/*
 * Shared, stateless click handler that only cancels the dialog and leaves the hosting screen open,
 * unlike the finishing listener.
 */
package app.groupedit;

import android.content.DialogInterface;

public final class DismissDialogListenerAlt implements DialogInterface.OnClickListener {
    public static final DismissDialogListenerAlt instance = new DismissDialogListenerAlt();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
