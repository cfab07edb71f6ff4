// Stand-in for the Google Mobile Ads SDK (no ad service runs here): a load delivers an ad with no content, and
// showing it shows nothing.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

/** A full-screen ad. */
public abstract class InterstitialAd {
    public abstract void show(Activity activity);

    /** Delivers the (empty) ad to the callback on the main thread, as the real SDK does. */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        // Every load succeeds here, whatever adUnitId and request; the SDK can call
        // onAdFailedToLoad instead.
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new InterstitialAd() {
            @Override
            public void show(Activity activity) {
            }
        }));
    }
}
