/*
 * When run, it reads the shared listRequested flag and loads the first page only if no listener
 * has done so already.
 */
package app.core.listeners;

import app.search.HomeViewModel;
import com.velrevio.groupsforwhatsapp.MainActivity;

/**
 * Timeout fallback posted after the location settings check: if no fix has loaded the list by
 * then, the list loads without a location. A fix that arrives later still reloads it.
 */
public final class RequestLocationRunnable implements Runnable {
    public final MainActivity activity;

    public RequestLocationRunnable(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        HomeViewModel homeViewModel = activity.viewModel;
        // The load is skipped if any path already requested the list, or if the view model does
        // not exist yet.
        if (!activity.listRequested && homeViewModel != null) {
            activity.listRequested = true;
            homeViewModel.loadMore(0);
        }
    }
}
