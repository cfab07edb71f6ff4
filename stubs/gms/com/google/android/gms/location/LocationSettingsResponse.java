// Stand-in for Google Play services location (the real one needs Google's services app): only the members the app calls.
package com.google.android.gms.location;

/** The answer of a settings check that passed. */
public class LocationSettingsResponse {
}
