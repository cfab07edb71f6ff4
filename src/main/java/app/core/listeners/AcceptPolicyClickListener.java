/*
 * Handles acceptance in three ordered steps: store the flag, close the dialog, then start the
 * prompts that follow on MainActivity.
 */
package app.core.listeners;

import android.app.Dialog;
import android.view.View;

import com.velrevio.groupsforwhatsapp.MainActivity;

/**
 * Click handler on the policy dialog's accept button: records the acceptance, closes the dialog and
 * runs the start-up prompts, which the first launch otherwise never reaches.
 */
public final class AcceptPolicyClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final Dialog dialog;

    public AcceptPolicyClickListener(MainActivity mainActivity, Dialog dialog) {
        this.activity = mainActivity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Later launches read acceptpolicy in onCreate and skip the policy dialog.
        activity.prefs.edit().putBoolean("acceptpolicy", true).apply();
        // The dialog is dismissed before showStartupPrompts runs, so a prompt it opens is not left
        // underneath the policy dialog.
        this.dialog.dismiss();
        activity.showStartupPrompts();
    }
}
