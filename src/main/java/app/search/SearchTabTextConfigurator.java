/*
 * Names the tabs of the search pager: position 0 gets the near_rooms string, and every other
 * position gets the allrooms string.
 */
package app.search;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.velrevio.groupsforwhatsapp.R;
import com.velrevio.groupsforwhatsapp.home.SearchActivity;

public final class SearchTabTextConfigurator implements TabLayoutMediator.TabConfigurationStrategy {
    public final SearchActivity activity;

    public SearchTabTextConfigurator(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        String titlePrefix;

        // Both titles are padded with two spaces on each side.
        if (position == 0) {
            titlePrefix = "  " + activity.getString(R.string.near_rooms) + "  ";
        } else {
            titlePrefix = "  " + activity.getString(R.string.allrooms) + "  ";
        }
        tab.setText(titlePrefix);
    }
}
