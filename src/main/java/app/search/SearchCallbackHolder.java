/*
 * Native-ad loaded listener holding the HomeFragment it was created for.
 */
package app.search;

public final class SearchCallbackHolder implements com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener {
    public final HomeFragment host;

    public SearchCallbackHolder(HomeFragment host) {
        this.host = host;
    }

    @Override
    public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd nativeAd) {
    }
}
