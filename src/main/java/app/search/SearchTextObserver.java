package app.search;

import androidx.lifecycle.Observer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velrevio.groupsforwhatsapp.home.SearchActivity;

import java.util.List;

public final class SearchTextObserver implements Observer {
    public final BaseQuickAdapter adapter;

    public SearchTextObserver(BaseQuickAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onChanged(Object changedData) {
        BaseQuickAdapter adapterInstance = this.adapter;
        List newList = (List) changedData;
        SearchItem searchItemRef = SearchActivity.activeFragment;

        // Expects a non-null list. A non-empty result replaces the adapter's data, and an empty
        // one calls notifyDataSetChanged() instead.
        if (newList.size() > 0) {
            adapterInstance.getData().clear();
            adapterInstance.addData(newList);
        } else {
            adapterInstance.notifyDataSetChanged();
        }
    }
}
