/*
 * Dialog button listener that turns location sharing on and stores the given fix on the activity's
 * room as text.
 */
package app.groupedit;

import android.content.DialogInterface;
import android.location.Location;

import com.velrevio.groupsforwhatsapp.notifications.addgroup;

public final class LocationSaveClick implements DialogInterface.OnClickListener {
   public final addgroup activity;
   public final Location location;


   public LocationSaveClick(addgroup addgroup, Location location) {
        this.activity = addgroup;
        this.location = location;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The preference is written before the location is stored, and apply saves it
        // asynchronously.
        activity.prefs.edit().putBoolean("allowshareloc", true).apply();
        // Stored as latitude, ">>", longitude; for example 12.5 and -3.25 give "12.5>>-3.25".
        activity.room.location = this.location.getLatitude() + ">>" + this.location.getLongitude();
        activity.locationSwitch.setChecked(true);
    }
}
