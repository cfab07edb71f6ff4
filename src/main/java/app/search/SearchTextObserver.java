package app.search;

import com.velrevio.groupsforwhatsapp.home.SearchActivity;

import java.util.List;

public final class SearchTextObserver implements b.r.r {
    public final c.c.a.a.a.b_2 adapter;

    public SearchTextObserver(c.c.a.a.a.b_2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void a(Object changedData) {
        c.c.a.a.a.b_2 adapterInstance = this.adapter;
        List newList = (List) changedData;
        SearchItem searchItemRef = SearchActivity.activeFragment;

        // Expects a non-null list. A non-empty result replaces the adapter's data, and an empty
        // one calls z(0) instead.
        if (newList.size() > 0) {
            adapterInstance.c_4.clear();
            adapterInstance.o(newList);
        } else {
            adapterInstance.z(0);
        }
    }
}
