/*
 * Adds no behaviour of its own: the constructor hands the fragment manager and lifecycle to
 * FragmentStateAdapter, which keeps each tab's fragment state across page changes.
 */
package app.adapters.pager;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

/**
 * The search screen's pager adapter. The screen subclasses it and gives the tab count and the
 * fragment of each tab.
 */
public abstract class ViewPagerAdapter extends FragmentStateAdapter {

    public ViewPagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }
}
