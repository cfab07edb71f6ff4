/*
 * Dialog listener holding a location that is already split into two parts. On its button it
 * records consent, writes both parts back into addgroup.room.location and turns the location
 * switch on.
 */
package app.common.core.groupedit;

import android.content.DialogInterface;

import com.velrevio.groupsforwhatsapp.notifications.addgroup;

/**
 * "Yes" of the share-location dialog when only the saved location ("lat>>lon", split) is known:
 * the twin of LocationSaveClick.
 */
public final class UseSavedLocationClick implements DialogInterface.OnClickListener {
    public final addgroup activity;
    /**
     * Index 0 is latitude and index 1 is longitude. The array needs at least two entries for
     * onClick to run.
     */
    public final String[] latLon;

    public UseSavedLocationClick(addgroup addgroup, String[] latLon) {
        this.activity = addgroup;
        this.latLon = latLon;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Saves consent under "allowshareloc", stores the location as "lat>>lon" and switches the
        // toggle on.
        activity.prefs.edit().putBoolean("allowshareloc", true).apply();
        // For example, {"12.5", "77.6"} becomes "12.5>>77.6", the form that
        // GroupViewModel.saveToServer splits on ">>".
        activity.room.location = this.latLon[0] + ">>" + this.latLon[1];
        activity.locationSwitch.setChecked(true);
    }
}
