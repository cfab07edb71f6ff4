/*
 * Handles a two-choice image dialog on the add-group screen. Choice 0 opens ImagePickerActivity
 * for a square crop, and choice 1 clears the chosen image; other choices do nothing.
 */
package app.groupedit;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.ComponentActivity;

import com.velrevio.groupsforwhatsapp.R;
import com.velrevio.groupsforwhatsapp.notifications.ImagePickerActivity;
import com.velrevio.groupsforwhatsapp.notifications.addgroup;

public final class ImagePickListener implements DialogInterface.OnClickListener {
    public final ImagePickerActivity.PickerCallback callback;

    public ImagePickListener(ImagePickerActivity.PickerCallback pickcallback) {
        this.callback = pickcallback;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        if (which == 0) {
            // The callback must be an ImagePickerCallbackImpl, whose activity field is both the
            // screen to start from and the screen to update.
            ImagePickerCallbackImpl impl = (ImagePickerCallbackImpl) callback;
            ComponentActivity activity = impl.activity;
            Intent intent = new Intent(activity, ImagePickerActivity.class);
            intent.putExtra("image_picker_option", 1);
            intent.putExtra("lock_aspect_ratio", true);
            // These extras lock the crop to a 1 by 1 aspect ratio; the result returns to the
            // activity under request code 2.
            intent.putExtra("aspect_ratio_x", 1);
            intent.putExtra("aspect_ratio_Y", 1);
            activity.startActivityForResult(intent, 2);
        } else if (which == 1) {
            ImagePickerCallbackImpl impl = (ImagePickerCallbackImpl) callback;
            ((ImageView) impl.activity.findViewById(R.id.imageView)).setImageDrawable(null);
            addgroup addgroupActivity = impl.activity;
            // An empty path marks "no image", and textView2 shows again.
            addgroupActivity.imagePath = "";
            addgroupActivity.findViewById(R.id.textView2).setVisibility(View.VISIBLE);
        }
    }
}
