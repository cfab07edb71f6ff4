package app.groupedit;

import androidx.lifecycle.Observer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velrevio.groupsforwhatsapp.notifications.FavoriteActivity;

import java.util.List;

/**
 * Runs on each change of the observed favourites list. A null list leaves the adapter untouched.
 */
public final class FavoriteListObserver implements Observer {
    public final FavoriteGroupAdapter adapter;

    public FavoriteListObserver(FavoriteGroupAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onChanged(Object obj) {
        BaseQuickAdapter adapter = this.adapter;
        List list = (List) obj;
        int defaultType = FavoriteActivity.defaultType;
        if (list != null) {
            adapter.getData().clear();
            adapter.addData(list);
        }
    }
}
