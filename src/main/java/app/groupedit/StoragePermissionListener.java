/*
 * Dexter callback for ImagePickerActivity. Once the storage permissions are settled, it either
 * launches the system image picker with request code 1 or ends the picker through
 * finishWithCancel.
 */
package app.groupedit;

import android.content.Intent;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.velrevio.groupsforwhatsapp.notifications.ImagePickerActivity;

import java.util.List;

/**
 * The storage permission answer inside ImagePickerActivity: granted opens the gallery (request 1,
 * whose result is cropped), refused ends the picker with RESULT_CANCELED.
 */
public class StoragePermissionListener implements MultiplePermissionsListener {
    public final ImagePickerActivity activity;

    public StoragePermissionListener(ImagePickerActivity imagePickerActivity) {
        this.activity = imagePickerActivity;
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        // Every requested permission must be granted; a single refusal cancels.
        if (report.areAllPermissionsGranted()) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            // The picked image comes back to the activity's onActivityResult under request code 1.
            activity.startActivityForResult(intent, 1);
        } else {
            activity.finishWithCancel();
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken token) {
        // Goes straight on to the system prompt without showing a rationale. Without this call
        // Dexter holds the request and onPermissionsChecked is never reached.
        token.continuePermissionRequest();
    }
}
