package app.groupedit;

import java.util.List;
import java.util.Objects;

public final class GroupListObserver implements b.r.r {
    public final SignInFragment fragment;

    public GroupListObserver(SignInFragment signInFragment) {
        this.fragment = signInFragment;
    }

    @Override
    public final void a(Object obj) {
        SignInFragment homeFragment = this.fragment;
        List list = (List) obj;
        Objects.requireNonNull(homeFragment);
        // A non-empty list is loaded only when the fragment already has an adapter. A null list
        // does nothing at all.
        if (list != null && list.size() > 0) {
            c.c.a.a.a.b_2 adapter = homeFragment.adapter;
            if (adapter != null) {
                adapter.c_4.clear();
                homeFragment.adapter.o(list);
            }
        }
        // An empty list goes to z(0) instead, and at that point the adapter must already be set.
        if (list != null && list.size() == 0) {
            homeFragment.adapter.z(0);
        }
    }
}
