/*
 * Does the same forwarding as AcceptLocationListener on a different dialog: the positive answer
 * calls MainActivity.requestLocationPermissions. The dialog and button arguments are ignored.
 */
package app.core.listeners;

import android.content.DialogInterface;

import com.velrevio.groupsforwhatsapp.MainActivity;

/**
 * Dialog button handler ("yes" on the retry dialog shown after a refused permission) that asks for
 * the location permissions again.
 */
public final class RetryLocationListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public RetryLocationListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        this.activity.requestLocationPermissions();
    }
}
