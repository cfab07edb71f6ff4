/*
 * Dialog button handler that records in preferences that the one-time question was answered, then
 * starts loading the first page of the list.
 */
package app.listeners;

import android.content.DialogInterface;

import app.search.HomeViewModel;
import com.velrevio.groupsforwhatsapp.MainActivity;

public final class OneTimeAskListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public OneTimeAskListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        // The onetimeask flag is written even when the view model is missing; apply() saves it
        // asynchronously without blocking the click.
        this.activity.prefs.edit().putInt("onetimeask", 1).apply();
        HomeViewModel homeViewModel = activity.viewModel;
        if (homeViewModel != null) {
            // listRequested is set before loadMore(0) starts the load.
            activity.listRequested = true;
            homeViewModel.loadMore(0);
        }
    }
}
