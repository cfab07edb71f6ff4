package app.search;

import androidx.lifecycle.Observer;

import com.velrevio.groupsforwhatsapp.home.SearchActivity;

import java.util.List;
import java.util.Objects;

public final class GroupListUpdater implements Observer {
    public final SearchActivity activity;

    public GroupListUpdater(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object result) {
        SearchActivity activityRef = this.activity;
        Objects.requireNonNull(activityRef);
        List items = (List) result;
        // A null result keeps the current suggestions. Otherwise the list is refilled in place
        // rather than reassigned, so other holders of it see the change.
        if (items != null) {
            activityRef.suggestions.clear();
            activityRef.suggestions.addAll(items);
        }
    }
}
