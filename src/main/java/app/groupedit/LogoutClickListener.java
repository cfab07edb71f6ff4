/*
 * Click handler that asks the user to confirm logging out in an AlertDialog, leaving the actual
 * logout to ConfirmLogoutListener.
 */
package app.groupedit;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.listeners.CancelDialogListener;

import com.velrevio.groupsforwhatsapp.R;

public final class LogoutClickListener implements View.OnClickListener {
    public final SignInFragment fragment;
    public final Context context;

    public LogoutClickListener(SignInFragment signInFragment, Context context) {
        this.fragment = signInFragment;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        // The dialog is built on the context given at construction, not on the fragment, so that
        // context must be able to show a dialog, such as an activity.
        AlertDialog.Builder logout = new AlertDialog.Builder(context);
        logout.setTitle("Log Out");
        logout.setMessage(R.string.sure_log_out);
        // OK hands over to ConfirmLogoutListener, and cancel goes to the shared
        // CancelDialogListener.INSTANCE.
        ConfirmLogoutListener confirmListener = new ConfirmLogoutListener(fragment, context);
        logout.setPositiveButton(android.R.string.ok, confirmListener);
        logout.setNegativeButton(fragment.getString(android.R.string.cancel), CancelDialogListener.INSTANCE);
        logout.show();
    }
}
