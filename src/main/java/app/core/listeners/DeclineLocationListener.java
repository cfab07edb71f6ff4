/*
 * Runs the same load-without-location step as ActivityCancelListener, after first writing
 * onetimeask=2 to MainActivity's shared preferences.
 */
package app.core.listeners;

import android.content.DialogInterface;

import app.search.HomeViewModel;
import com.velrevio.groupsforwhatsapp.MainActivity;

/**
 * Dialog button handler ("no" on the location dialog) that loads the list without a location. It
 * stores onetimeask=2, so the next location dialog also offers "don't show".
 */
public final class DeclineLocationListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public DeclineLocationListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        // Written before the null check, so the preference is stored even when no view model
        // exists and nothing loads.
        this.activity.prefs.edit().putInt("onetimeask", 2).apply();
        HomeViewModel homeViewModel = activity.viewModel;
        if (homeViewModel != null) {
            // Set before loadMore so the timeout runnable skips its own load.
            activity.listRequested = true;
            homeViewModel.loadMore(0);
        }
    }
}
