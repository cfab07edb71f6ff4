package app.search;

import androidx.lifecycle.Observer;

import com.velrevio.groupsforwhatsapp.home.SearchActivity;

import java.util.List;

public final class GroupListUpdater implements Observer<List<String>> {
    public final SearchActivity activity;

    public GroupListUpdater(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(List<String> items) {
        // A null result keeps the current favoriteIds. Otherwise the list is refilled in place
        // rather than reassigned, so other holders of it see the change.
        if (items != null) {
            activity.favoriteIds.clear();
            activity.favoriteIds.addAll(items);
        }
    }
}
