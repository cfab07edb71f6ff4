package app.core.listeners;

import android.content.DialogInterface;

import app.search.HomeViewModel;
import com.velrevio.groupsforwhatsapp.MainActivity;

/**
 * Dialog button handler ("no" on the retry dialog) that loads the list without a location.
 */
public final class DeclineRetryListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public DeclineRetryListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        MainActivity mainActivity = this.activity;
        HomeViewModel homeViewModel = mainActivity.viewModel;
        if (homeViewModel != null) {
            mainActivity.hasLocation = true;
            homeViewModel.loadMore(0);
        }
    }
}
