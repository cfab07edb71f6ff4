package app.search;

import android.view.View;

import androidx.lifecycle.Observer;

import java.util.List;
import java.util.Objects;

/**
 * Passes saved-group lists to the search fragment's adapter.
 */
public final class FavoritesObserver implements Observer {
    public final SearchFragment host;

    public FavoritesObserver(SearchFragment searchFragment) {
        this.host = searchFragment;
    }

    @Override
    public final void onChanged(Object object) {
        SearchFragment searchFragment = this.host;
        List list = (List) object;
        Objects.requireNonNull(searchFragment);
        // A non-empty list hides the adapter's progressView, if any, and passes the list to addData.
        if (list != null && list.size() > 0) {
            View view = searchFragment.adapter.progressView;
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            searchFragment.adapter.addData(list);
        }
        // An empty list calls notifyDataSetChanged() instead; a null list does nothing.
        if (list != null && list.size() == 0) {
            searchFragment.adapter.notifyDataSetChanged();
        }
    }
}
