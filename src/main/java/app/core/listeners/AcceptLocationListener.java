/*
 * The positive answer only forwards to MainActivity.requestLocationPermissions. The dialog and the
 * button index are ignored.
 */
package app.core.listeners;

import android.content.DialogInterface;

import com.velrevio.groupsforwhatsapp.MainActivity;

/**
 * Dialog button handler ("yes" on the location dialog) that asks for the location permissions.
 */
public final class AcceptLocationListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public AcceptLocationListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        // RetryLocationListener makes the same call, so both dialogs request permissions the same
        // way.
        this.activity.requestLocationPermissions();
    }
}
