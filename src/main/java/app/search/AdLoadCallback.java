/*
 * Stores the result of an interstitial ad load on the given SearchActivity: a loaded ad replaces
 * interstitialAd, and a failed load sets it to null.
 */
package app.search;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.velrevio.groupsforwhatsapp.home.SearchActivity;

public class AdLoadCallback extends InterstitialAdLoadCallback {
    public final SearchActivity activity;

    public AdLoadCallback(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(InterstitialAd loadedAd) {
        activity.interstitialAd = loadedAd;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // Clearing on failure means a null interstitialAd marks that no ad is ready, even if an
        // earlier load had succeeded.
        activity.interstitialAd = null;
    }
}
