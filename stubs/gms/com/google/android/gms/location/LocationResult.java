// Stand-in for Google Play services location (the real one needs Google's services app): only the members the app calls.
package com.google.android.gms.location;

import android.location.Location;

import java.util.List;

/** A batch of fixes. */
public class LocationResult {
    private final List<Location> locations;

    public LocationResult(List<Location> locations) {
        this.locations = locations;
    }

    public List<Location> getLocations() {
        return locations;
    }
}
