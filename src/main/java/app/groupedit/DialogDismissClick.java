/*
 * Stateless dialog button listener that cancels the dialog it is attached to; the shared INSTANCE
 * is reused since it holds no state.
 */
package app.groupedit;

import android.content.DialogInterface;

public final class DialogDismissClick implements
        DialogInterface.OnClickListener {
   public static final DialogDismissClick INSTANCE = new DialogDismissClick();

  public DialogDismissClick() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
