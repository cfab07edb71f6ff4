package app.search;

import com.velrevio.groupsforwhatsapp.home.SearchActivity;

/**
 * Stores the loaded interstitial on the activity. A failed load clears it back to null.
 */
public class AdLoadCallback extends c.e.b.b.a.a0.b_2 {
    public final SearchActivity activity;

    public AdLoadCallback(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(Object loadedAd) {
        activity.interstitialAd = (c.e.b.b.a.a0.a_2) loadedAd;
    }

    @Override
    public void a(c.e.b.b.a.l loadAdError) {
        activity.interstitialAd = null;
    }
}
