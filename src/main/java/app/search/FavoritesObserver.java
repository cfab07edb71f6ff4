package app.search;

import android.view.View;

import java.util.List;
import java.util.Objects;

/**
 * Passes saved-group lists to the search fragment's adapter.
 */
public final class FavoritesObserver implements b.r.r {
    public final SearchFragment host;

    public FavoritesObserver(SearchFragment searchFragment) {
        this.host = searchFragment;
    }

    @Override
    public final void a(Object object) {
        SearchFragment searchFragment = this.host;
        List list = (List) object;
        Objects.requireNonNull(searchFragment);
        // A non-empty list hides the adapter's w view, if any, and passes the list to o.
        if (list != null && list.size() > 0) {
            View view = searchFragment.adapter.w;
            if (view != null) {
                view.setVisibility(8);
            }
            searchFragment.adapter.o(list);
        }
        // An empty list calls z(0) instead; a null list does nothing.
        if (list != null && list.size() == 0) {
            searchFragment.adapter.z(0);
        }
    }
}
