package app.search;

import android.view.View;

import androidx.lifecycle.Observer;

import com.velrevio.groupsforwhatsapp.home.SearchActivity;

import java.util.List;

import app.groupedit.GroupItem;

public final class GroupListObserver implements Observer<List<GroupItem>> {
    public final NearbyRoomsFragment fragment;

    public GroupListObserver(NearbyRoomsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(List<GroupItem> groups) {
        SearchActivity activity = (SearchActivity) fragment.getActivity();
        // Focus is cleared only when the activity was started with the tagss extra.
        if (activity != null && activity.searchView != null && activity.getIntent().hasExtra("tagss")) {
            activity.searchView.clearFocus();
        }
        // For a non-empty list the paging progress bar is hidden and the rows are added.
        if (groups != null && groups.size() > 0) {
            View progress = fragment.adapter.progressView;
            if (progress != null) {
                progress.setVisibility(View.GONE);
            }
            fragment.adapter.addData(groups);
        }
        // A null list changes nothing. An empty list calls notifyDataSetChanged().
        if (groups != null && groups.size() == 0) {
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
