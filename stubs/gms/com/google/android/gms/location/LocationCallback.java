// Stand-in for Google Play services location (the real one needs Google's services app): only the members the app calls.
package com.google.android.gms.location;

/** Receives the fixes of requestLocationUpdates. */
public class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
