/*
 * Negative-path dialog handler that starts the first load without a location. It is not final, so
 * DeclineRetryListener can reuse it.
 */
package app.core.listeners;

import android.content.DialogInterface;

import app.search.HomeViewModel;
import com.velrevio.groupsforwhatsapp.MainActivity;

/**
 * Dialog button handler that gives up on the location settings and loads the list without a
 * location. Its twin ActivityConfirmListener starts the settings check again.
 */
public class ActivityCancelListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public ActivityCancelListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
        HomeViewModel homeViewModel = activity.viewModel;
        // Without a view model nothing loads and listRequested stays false.
        if (homeViewModel != null) {
            // listRequested is set before loading, so RequestLocationRunnable's timeout later sees
            // the request as made and does not load again.
            activity.listRequested = true;
            homeViewModel.loadMore(0);
        }
    }
}
