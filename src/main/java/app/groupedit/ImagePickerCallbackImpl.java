/*
 * Picker callback that holds the addgroup activity and adds no members of its own;
 * PermissionListener passes it to ImagePickListener.
 */
package app.groupedit;

import com.velrevio.groupsforwhatsapp.notifications.ImagePickerActivity;
import com.velrevio.groupsforwhatsapp.notifications.addgroup;

public class ImagePickerCallbackImpl implements ImagePickerActivity.PickerCallback {

    public final addgroup activity;

    public ImagePickerCallbackImpl(addgroup addgroup) {
        this.activity = addgroup;
    }
}
