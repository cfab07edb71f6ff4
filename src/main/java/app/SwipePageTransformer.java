/*
 * Fades each pager page by how far it sits from the centre, so a page becomes fully transparent
 * once it is a whole page or more away.
 */
package app;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

/**
 * The search pager's page transformer: a page fades out as it is swiped away and fades in as it
 * comes in.
 */
public class SwipePageTransformer implements ViewPager2.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        // position is -1 for the page to the left, 0 for the shown page and 1 for the page to the
        // right; pages further away are not visible.
        if (position <= -1 || position >= 1) {
            page.setAlpha(0f);
        } else {
            // Half a page off (position -0.5 or 0.5) gives alpha 0.5. The shown page at 0 stays
            // fully opaque.
            page.setAlpha(1f - Math.abs(position));
        }
    }
}
