/*
 * Gives every tab the same allrooms title, padded with two spaces on each side.
 */
package app.search;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.velrevio.groupsforwhatsapp.R;
import com.velrevio.groupsforwhatsapp.home.SearchActivity;

public final class SearchTabTitleSetter implements TabLayoutMediator.TabConfigurationStrategy {
    public final SearchActivity activity;

    public SearchTabTitleSetter(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tabRef, int position) {
        // Position is never read, so tabs 0 and 1 both show allrooms.
        String tabTitle = activity.getString(R.string.allrooms);
        String paddedTitle = "  " + tabTitle + "  ";
        tabRef.setText(paddedTitle);
    }
}
