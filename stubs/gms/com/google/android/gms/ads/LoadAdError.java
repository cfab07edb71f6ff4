// Stand-in for the Google Mobile Ads SDK (no ad service runs here): only the members the app calls.
package com.google.android.gms.ads;

/** Why an ad did not load. */
public class LoadAdError {
    /**
     * The SDK's LoadAdError gives these through getCode() and getMessage(); here they are public
     * fields.
     */
    public final int code;
    public final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
