/*
 * LiveData observer that replaces the favourite adapter's rows with each new list; a null list
 * leaves the shown rows as they are, while an empty list clears them.
 */
package app.groupedit;

import androidx.lifecycle.Observer;

import app.search.GroupRecord;

import java.util.List;

public final class FavoriteListObserver implements Observer<List<GroupRecord>> {
    public final FavoriteGroupAdapter adapter;

    public FavoriteListObserver(FavoriteGroupAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onChanged(List<GroupRecord> list) {
        if (list != null) {
            adapter.getData().clear();
            adapter.addData(list);
        }
    }
}
