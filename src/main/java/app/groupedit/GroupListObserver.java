package app.groupedit;

import androidx.lifecycle.Observer;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;
import java.util.Objects;

public final class GroupListObserver implements Observer {
    public final SignInFragment fragment;

    public GroupListObserver(SignInFragment signInFragment) {
        this.fragment = signInFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        SignInFragment signInFragment = this.fragment;
        List list = (List) obj;
        Objects.requireNonNull(signInFragment);
        // A non-empty list is loaded only when the fragment already has an adapter. A null list
        // does nothing at all.
        if (list != null && list.size() > 0) {
            BaseQuickAdapter adapter = signInFragment.adapter;
            if (adapter != null) {
                adapter.getData().clear();
                signInFragment.adapter.addData(list);
            }
        }
        // An empty list empties the rows, and at that point the adapter must already be set.
        if (list != null && list.size() == 0) {
            signInFragment.adapter.setList(list);
        }
    }
}
