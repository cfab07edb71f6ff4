/*
 * Used on the home pager. It clamps instead of branching, yet gives the same alpha as
 * SwipePageTransformer.
 */
package app.core.listeners;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Fades the home pages as they slide: opaque in the centre, transparent one page away.
 */
public final class PageTransformer implements ViewPager2.PageTransformer {

    @Override
    public final void transformPage(View page, float position) {
        // Position 0.3 gives 0.7; position 2.0 is clamped to 1 and gives 0, so alpha is never
        // negative.
        page.setAlpha(1f - Math.min(1f, Math.abs(position)));
    }
}
