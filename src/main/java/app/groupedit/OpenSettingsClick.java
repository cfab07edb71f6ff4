package app.groupedit;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.velrevio.groupsforwhatsapp.notifications.addgroup;

public final class OpenSettingsClick implements DialogInterface.OnClickListener {

   public final addgroup activity;

   public OpenSettingsClick(addgroup addgroup) {
        this.activity = addgroup;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        // Opens this app's system details screen, where permissions can be granted. 101 is the
        // request code that comes back to activity.
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, 101);
    }
}
