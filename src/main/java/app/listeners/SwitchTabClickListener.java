/*
 * Dialog button handler that moves the held ViewPager2 to its second page, index 1, whichever
 * button was pressed.
 */
package app.listeners;

import android.content.DialogInterface;

import androidx.viewpager2.widget.ViewPager2;

public final class SwitchTabClickListener implements DialogInterface.OnClickListener {
    public final ViewPager2 pager;

    public SwitchTabClickListener(ViewPager2 viewPager2) {
        this.pager = viewPager2;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        this.pager.setCurrentItem(1);
    }
}
