package app.search;

import android.view.View;

import com.velrevio.groupsforwhatsapp.home.SearchActivity;

import java.util.List;

public final class GroupListObserver implements b.r.r {
    public final NearbyRoomsFragment fragment;

    public GroupListObserver(NearbyRoomsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(Object data) {
        NearbyRoomsFragment fragment1 = this.fragment;
        List groups = (List) data;
        SearchActivity activity = (SearchActivity) fragment1.getActivity();
        // Focus is cleared only when the activity was started with the tagss extra.
        if (activity != null && activity.searchView != null && activity.getIntent().hasExtra("tagss")) {
            activity.searchView.clearFocus();
        }
        // For a non-empty list the paging progress bar is hidden (8 is View.GONE) and the rows are
        // added.
        if (groups != null && groups.size() > 0) {
            View progress = fragment1.adapter.progressView;
            if (progress != null) {
                progress.setVisibility(8);
            }
            fragment1.adapter.o(groups);
        }
        // A null list changes nothing. An empty list calls z(0).
        if (groups != null && groups.size() == 0) {
            fragment1.adapter.z(0);
        }
    }
}
