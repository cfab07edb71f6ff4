/*
 * Dexter listener for the storage permission that StoragePermissionClick requests. When the system
 * would show a rationale, it continues the request straight away. On denial it shows a dialog
 * whose positive button opens the app's system settings through OpenSettingsClick. On a grant it
 * shows the image choices, and ImagePickListener handles the tapped item with a picker callback
 * bound to the same activity.
 */
package app.groupedit;

import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.BasePermissionListener;
import com.velrevio.groupsforwhatsapp.R;
import com.velrevio.groupsforwhatsapp.notifications.addgroup;

public class PermissionListener extends BasePermissionListener {

    public final addgroup activity;

    public PermissionListener(addgroup addgroup) {
        super();
        this.activity = addgroup;
    }

    @Override
    public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {
        super.onPermissionRationaleShouldBeShown(permissionRequest, permissionToken);
        // Continues the request without showing a rationale of our own, so the system prompt
        // appears again.
        permissionToken.continuePermissionRequest();
    }

    @Override
    public void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {
        super.onPermissionDenied(permissionDeniedResponse);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Grant Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        final OpenSettingsClick appSettings = new OpenSettingsClick(activity);
        builder.setPositiveButton("GOTO SETTINGS", appSettings);
        // The cancel button closes the dialog and leaves the permission denied.
        builder.setNegativeButton(activity.getString(android.R.string.cancel), DismissDialogListener.instance);
        builder.show();
    }

    @Override
    public void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {
        super.onPermissionGranted(permissionGrantedResponse);
        final ImagePickerCallbackImpl pickerCallbackImpl = new ImagePickerCallbackImpl(activity);
        final String imagePath = activity.imagePath;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.set_image);
        // Item 0 is always the gallery choice; the second, deletion item appears only when
        // imagePath is neither null nor empty.
        String[] choices = TextUtils.isEmpty(imagePath) ? new String[]{activity.getString(R.string.chose_gallery)} : new String[]{activity.getString(R.string.chose_gallery), activity.getString(R.string.deletphoto)};
        ImagePickListener imagePickListener = new ImagePickListener(pickerCallbackImpl);
        builder.setItems(choices, imagePickListener);
        builder.create().show();
    }
}
