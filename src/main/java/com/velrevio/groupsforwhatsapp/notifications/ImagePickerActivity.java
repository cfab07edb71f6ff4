/*
 * Picks an image and crops it with uCrop, returning the result to the caller. onCreate reads the
 * crop settings from intent extras and, unless option 0 (camera) is given, checks storage
 * permission through Dexter. onActivityResult handles the gallery (1) or camera (0) result by
 * starting startCrop. startCrop names a new file in the private "Cache" directory and starts
 * uCrop. The crop result comes back with UCrop.REQUEST_CROP and is returned as a "path" extra. Any
 * other outcome finishes with RESULT_CANCELED.
 */
package com.velrevio.groupsforwhatsapp.notifications;

import android.Manifest;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import app.groupedit.StoragePermissionListener;

import com.karumi.dexter.Dexter;
import com.velrevio.groupsforwhatsapp.R;
import com.yalantis.ucrop.UCrop;

import java.io.File;

public class ImagePickerActivity extends AppCompatActivity {
    public final static String TAG = ImagePickerActivity.class.getSimpleName();
    /**
     * onCreate replaces both flags with intent extras that default to false, so an intent without
     * them crops at any ratio and full size.
     */
    public boolean lockAspectRatio = true, setBitmapMaxWidthHeight = true;
    /**
     * The defaults are a 1:1 ratio, a 500x500 limit and quality 90. Matching intent extras
     * override each one.
     */
    public int ASPECT_RATIO_X = 1, ASPECT_RATIO_Y = 1, bitmapMaxWidth = 500, bitmapMaxHeight = 500, IMAGE_COMPRESSION = 90;




    //crop
    public final void startCrop(Uri uri) {

        // The "photoss" counter persists across launches, so each crop gets a new file name
        // instead of overwriting the last one.
        SharedPreferences sharedPreferences =getSharedPreferences(getString(R.string.saveprefer), MODE_PRIVATE);

        // Each crop writes to a new file: with photoNumber 3 and "a.jpg" the target is photo3.jpg.
        int photoNumber = sharedPreferences.getInt("photoss", 1);
        // The display name is read from the first row of the provider's answer for this uri; only
        // its extension is kept.
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
        cursor.moveToFirst();
        String name = cursor.getString(nameIndex);
        cursor.close();
        int lastDot = name.lastIndexOf('.');
        String extension = "";
        // A name with no dot, or only a leading one (".png", lastDot 0), gets an empty extension,
        // giving "photo3.".
        if (lastDot > 0)
            extension = name.substring(lastDot + 1);

        Context context  = new ContextWrapper(this);
        File directory;

        try {
            // On failure the method returns without setting a result, so the activity stays open
            // and the counter is not advanced.
            directory = context.getDir("Cache", Context.MODE_PRIVATE);
            if (!directory.exists()) {
                boolean creatable = directory.mkdir();
                if (!creatable)
                    return;
            }


        } catch (Exception e) {

            return;
        }

        Uri destinationUri = Uri.fromFile(new File(directory.getAbsolutePath(), "" + "photo" + photoNumber + "." + extension));


        // The counter advances once the name is chosen: photo3 now means the next crop writes
        // photo4.
        sharedPreferences.edit().putInt("photoss", photoNumber + 1).apply();


        UCrop.Options options = new UCrop.Options();
        options.setCompressionQuality(IMAGE_COMPRESSION);

        if (lockAspectRatio)
            options.withAspectRatio(ASPECT_RATIO_X, ASPECT_RATIO_Y);


        if (setBitmapMaxWidthHeight)
            options.withMaxResultSize(bitmapMaxWidth, bitmapMaxHeight);

        // uCrop starts its own activity with UCrop.REQUEST_CROP, which onActivityResult handles
        // below.
        UCrop.of(uri, destinationUri)
                .withOptions(options)
                .start(this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Uri sourceUri;
        switch (requestCode) {
            // gallery
            case 1:
                if (resultCode == RESULT_OK) {
                    sourceUri = data.getData();
                    startCrop(sourceUri);
                    return;
                }
                break;

            // camera
            case 0:
                if (resultCode == RESULT_OK) {

                    // The camera result is always read from the same fixed file, camera/camera.jpg
                    // in the external cache, exposed through the FileProvider authority package
                    // name + ".provider".
                    File imagePath = new File(getExternalCacheDir(), "camera");
                    if (!imagePath.exists()) imagePath.mkdirs();
                    File newFile = new File(imagePath, "camera.jpg");

                    sourceUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", newFile);
                    startCrop(sourceUri);
                    return;
                }
                break;
            case UCrop.REQUEST_CROP:
                if (resultCode == RESULT_OK) {
                    if (data == null) {
                        finishWithCancel();
                        return;
                    }
                    // The output uri is returned as a Parcelable under "path" with RESULT_OK.
                    sourceUri = UCrop.getOutput(data);

                    Intent intent = new Intent();
                    intent.putExtra("path", sourceUri);
                    setResult(RESULT_OK, intent);
                    finish();
                    return;
                }
                // A crop error is only logged, and the break then leads to the cancel below.
                if (resultCode == UCrop.RESULT_ERROR) {
                    final Throwable cropError = UCrop.getError(data);
                    Log.e(TAG, "Crop error: " + cropError);
                }
                break;
        }
        // Reached for any unknown request code or any result that is not RESULT_OK.
        finishWithCancel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.velrevio.groupsforwhatsapp.R.layout.act_image_picker);

        Intent intent = getIntent();
        // Without an intent a toast is shown and the activity stays open with no result set.
        if (intent == null) {
            Toast.makeText(getApplicationContext(), "Image picker option is missing", Toast.LENGTH_LONG).show();
            return;
        }


        ASPECT_RATIO_X = intent.getIntExtra("aspect_ratio_x", ASPECT_RATIO_X);//aspecty ratio x
        ASPECT_RATIO_Y = intent.getIntExtra("aspect_ratio_Y", ASPECT_RATIO_Y);//aspecty ratio y
        IMAGE_COMPRESSION = intent.getIntExtra("compression_quality", IMAGE_COMPRESSION);//compression quality
        lockAspectRatio = intent.getBooleanExtra("lock_aspect_ratio", false);//aspecty ratio lock
        setBitmapMaxWidthHeight = intent.getBooleanExtra("set_bitmap_max_width_height", false);//set width height flag
        bitmapMaxWidth = intent.getIntExtra("max_width", bitmapMaxWidth);//max width
        bitmapMaxHeight = intent.getIntExtra("max_height", bitmapMaxHeight);//max height

        int requestType = intent.getIntExtra("image_picker_option", -1);



        // any option other than the camera (0) needs storage access
        if (requestType != 0) {
            // Asks for READ_EXTERNAL_STORAGE and passes the outcome to StoragePermissionListener,
            // which gets this activity.
            Dexter.withContext(this)
                    .withPermissions( Manifest.permission.READ_EXTERNAL_STORAGE)
                     .withListener(new StoragePermissionListener(this))
                    .check();
        }
    }

    /**
     * Sends RESULT_CANCELED with an empty intent, so the caller finds no "path" extra.
     */
    public final void finishWithCancel() {
        Intent intent = new Intent();
        setResult(RESULT_CANCELED, intent);
        finish();
    }
    public interface PickerCallback {
    }
}
