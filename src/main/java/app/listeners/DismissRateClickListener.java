/*
 * Holds the dialog it closes. The tapped view is ignored, so one instance works for any button of
 * that dialog.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

/**
 * Click handler on the rate dialog's cancel button: closes the dialog.
 */
public final class DismissRateClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissRateClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
