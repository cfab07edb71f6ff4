/*
 * Writes two preferences in one edit, then runs the same first load without a location as the
 * other decline handlers.
 */
package app.core.listeners;

import android.content.DialogInterface;

import app.search.HomeViewModel;
import com.velrevio.groupsforwhatsapp.MainActivity;

/**
 * Dialog button handler ("don't show" on the retry dialog) that stops later launches from asking
 * for the location, then loads the list without one.
 */
public final class DontShowListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public DontShowListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        // Clearing itsaccept sends later launches through checkLocationPreference, which reads
        // dontshow=false and loads without asking.
        this.activity.prefs.edit().putBoolean("dontshow", false).putBoolean("itsaccept", false).apply();
        HomeViewModel homeViewModel = activity.viewModel;
        if (homeViewModel != null) {
            // As in the other decline paths, the flag is set before loadMore so that
            // RequestLocationRunnable does nothing later.
            activity.listRequested = true;
            homeViewModel.loadMore(0);
        }
    }
}
