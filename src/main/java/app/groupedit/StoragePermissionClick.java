/*
 * Click listener that asks Dexter for READ_EXTERNAL_STORAGE; PermissionListener then shows image
 * choices on a grant or a settings prompt on a denial.
 */
package app.groupedit;

import android.view.View;

import com.karumi.dexter.Dexter;
import com.velrevio.groupsforwhatsapp.notifications.addgroup;

public final class StoragePermissionClick implements View.OnClickListener {
    public final addgroup activity;

    public StoragePermissionClick(addgroup addgroup) {
        this.activity = addgroup;
    }

    @Override
    public final void onClick(View view) {
        Dexter.withContext(activity).withPermission("android.permission.READ_EXTERNAL_STORAGE").withListener(new PermissionListener(activity)).check();
    }
}
