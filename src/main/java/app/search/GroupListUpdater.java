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
        // A null result keeps the current suggestions. Otherwise the list is refilled in place
        // rather than reassigned, so other holders of it see the change.
        if (items != null) {
            activity.suggestions.clear();
            activity.suggestions.addAll(items);
        }
    }
}
