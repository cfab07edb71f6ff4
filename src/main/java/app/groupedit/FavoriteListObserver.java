package app.groupedit;

import com.velrevio.groupsforwhatsapp.notifications.FavoriteActivity;

import java.util.List;

/**
 * Runs on each change of the observed favourites list. A null list leaves the adapter untouched.
 */
public final class FavoriteListObserver implements b.r.r {
    public final FavoriteGroupAdapter adapter;

    public FavoriteListObserver(FavoriteGroupAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void a(Object obj) {
        c.c.a.a.a.b_2 adapter = this.adapter;
        List list = (List) obj;
        int defaultType = FavoriteActivity.defaultType;
        if (list != null) {
            adapter.c_4.clear();
            adapter.o(list);
        }
    }
}
