/*
 * Supplies tab labels to a TabLayoutMediator: position 0 gets the near_rooms string and every
 * other position gets the my_groups string.
 */
package app.listeners;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.velrevio.groupsforwhatsapp.MainActivity;
import com.velrevio.groupsforwhatsapp.R;

public final class TabTitleProvider implements TabLayoutMediator.TabConfigurationStrategy {
    public final MainActivity activity;

    public TabTitleProvider(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        // Both labels are padded with two spaces on each side, so a string X is shown as "  X  ".
        String title = position == 0 ? "  " + activity.getString(R.string.near_rooms) + "  " : "  " + activity.getString(R.string.my_groups) + "  ";
        tab.setText(title);
    }
}
