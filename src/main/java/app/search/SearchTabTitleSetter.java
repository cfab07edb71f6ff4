package app.search;

import com.google.android.material.tabs.TabLayout;
import com.velrevio.groupsforwhatsapp.R;
import com.velrevio.groupsforwhatsapp.home.SearchActivity;

public final class SearchTabTitleSetter implements c.e.b.c.b0.e_2.b_2 {
    public final SearchActivity activity;

    public SearchTabTitleSetter(SearchActivity activity) {
        this.activity = activity;
    }

    /**
     * Every tab gets the allrooms title whatever its position, padded with two spaces on each
     * side.
     */
    @Override
    public final void a(TabLayout.g_2 tabRef, int position) {
        SearchActivity activityRef = this.activity;
        String tabTitle = activityRef.getString(R.string.allrooms);
        String paddedTitle = "  " + tabTitle + "  ";
        tabRef.a(paddedTitle);
    }
}
