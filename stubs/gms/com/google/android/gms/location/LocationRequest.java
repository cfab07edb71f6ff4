// Stand-in for Google Play services location (the real one needs Google's services app): only the members the app calls.
package com.google.android.gms.location;

/** How often and how precisely a caller wants location fixes. */
public class LocationRequest {
    public static final int PRIORITY_LOW_POWER = 104;

    public long interval;
    public long fastestInterval;
    public int priority;

    /**
     * Fields start at 0 here; the SDK's create() sets balanced-power priority and a one-hour
     * interval.
     */
    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }
}
