/*
 * A fixed two-page FragmentStateAdapter: createFragment returns a new fragment for each position,
 * and the base adapter keeps and restores it.
 */
package app.core.listeners.pages.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.groupedit.SignInFragment;
import app.search.HomeFragment;

/**
 * The two pages of the home screen: 0 the groups near you, 1 your own groups and account.
 */
public class PagerAdapter extends FragmentStateAdapter {

    public PagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    @Override
    public Fragment createFragment(int position) {
        // Any position other than 0 yields SignInFragment. If a page is added, getItemCount and
        // this branch must change together.
        if (position == 0) {
            return new HomeFragment();
        }
        return new SignInFragment();
    }

    @Override
    public int getItemCount() {
        return 2;
    }
}
