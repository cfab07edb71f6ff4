package app.listeners;

import androidx.lifecycle.Observer;

import com.velrevio.groupsforwhatsapp.MainActivity;

import java.util.List;
import java.util.Objects;

/**
 * Copies each delivered list into the activity's items.
 */
public final class ListObserver implements Observer {
    public final MainActivity activity;

    public ListObserver(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onChanged(Object object) {
        List list = (List) object;
        MainActivity mainActivity = this.activity;
        Objects.requireNonNull(mainActivity);
        // A null value leaves items unchanged; otherwise the contents are replaced in place,
        // keeping the same list object.
        if (list != null) {
            mainActivity.items.clear();
            mainActivity.items.addAll(list);
        }
    }
}
