package app.groupedit;

import androidx.lifecycle.Observer;

import java.util.List;

public final class GroupListObserver implements Observer<List<GroupItem>> {
    public final SignInFragment fragment;

    public GroupListObserver(SignInFragment signInFragment) {
        this.fragment = signInFragment;
    }

    @Override
    public final void onChanged(List<GroupItem> list) {
        // A non-empty list is loaded only when the fragment already has an adapter. A null list
        // does nothing at all.
        if (list != null && list.size() > 0) {
            SharedGroupAdapter adapter = fragment.adapter;
            if (adapter != null) {
                adapter.getData().clear();
                fragment.adapter.addData(list);
            }
        }
        // An empty list empties the rows, and at that point the adapter must already be set.
        if (list != null && list.size() == 0) {
            fragment.adapter.setList(list);
        }
    }
}
