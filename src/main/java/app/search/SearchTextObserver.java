package app.search;

import androidx.lifecycle.Observer;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public final class SearchTextObserver implements Observer<List<SearchText>> {
    public final BaseQuickAdapter adapter;

    public SearchTextObserver(BaseQuickAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onChanged(List<SearchText> newList) {
        // Expects a non-null list. A non-empty result replaces the adapter's data, and an empty
        // one calls notifyDataSetChanged() instead.
        if (newList.size() > 0) {
            adapter.getData().clear();
            adapter.addData(newList);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
