package app.search;

import android.view.View;

import androidx.lifecycle.Observer;

import java.util.List;

import app.groupedit.GroupItem;

/**
 * Passes saved-group lists to the search fragment's adapter.
 */
public final class FavoritesObserver implements Observer<List<GroupItem>> {
    public final SearchFragment host;

    public FavoritesObserver(SearchFragment searchFragment) {
        this.host = searchFragment;
    }

    @Override
    public final void onChanged(List<GroupItem> list) {
        // A non-empty list hides the adapter's progressView, if any, and passes the list to addData.
        if (list != null && list.size() > 0) {
            View view = host.adapter.progressView;
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            host.adapter.addData(list);
        }
        // An empty list calls notifyDataSetChanged() instead; a null list does nothing.
        if (list != null && list.size() == 0) {
            host.adapter.notifyDataSetChanged();
        }
    }
}
