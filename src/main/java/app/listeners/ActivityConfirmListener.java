/*
 * Dialog button handler that asks the held activity to run checkLocationSettings, whichever button
 * index it is attached to.
 */
package app.listeners;

import android.content.DialogInterface;

import com.velrevio.groupsforwhatsapp.MainActivity;

public final class ActivityConfirmListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public ActivityConfirmListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        this.activity.checkLocationSettings();
    }
}
