package app.listeners;

import androidx.lifecycle.Observer;

import com.velrevio.groupsforwhatsapp.MainActivity;

import java.util.List;

/**
 * Copies each delivered list of favourite upload ids into the activity's favoriteIds.
 */
public final class ListObserver implements Observer<List<String>> {
    public final MainActivity activity;

    public ListObserver(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onChanged(List<String> list) {
        // A null value leaves favoriteIds unchanged; otherwise the contents are replaced in place,
        // keeping the same list object.
        if (list != null) {
            activity.favoriteIds.clear();
            activity.favoriteIds.addAll(list);
        }
    }
}
