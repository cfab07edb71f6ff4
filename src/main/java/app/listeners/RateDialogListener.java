/*
 * Dialog button handler that opens a second, custom rating dialog. It builds a plain Dialog on the
 * activity, clears its window background so only the rateme layout's own shape shows, and wires
 * the layout's two buttons: one to a rate-now handler that is given the dialog, the other to a
 * handler that dismisses it.
 */
package app.listeners;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

import com.velrevio.groupsforwhatsapp.MainActivity;
import com.velrevio.groupsforwhatsapp.R;

import java.util.Objects;

public final class RateDialogListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public RateDialogListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        Dialog dialog = new Dialog(activity);
        Window window = dialog.getWindow();
        // getWindow() can return null; requireNonNull fails fast with NullPointerException before
        // the background is set.
        Objects.requireNonNull(window);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.rateme);
        // This is set after setContentView.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // findViewById searches the dialog's content, so both lookups must follow setContentView
        // or they would find nothing.
        dialog.findViewById(R.id.for_dilog).setOnClickListener(new RateNowClickListener(activity, dialog));
        dialog.findViewById(R.id.cancelrate).setOnClickListener(new DismissRateClickListener(dialog));
        dialog.show();
    }
}
