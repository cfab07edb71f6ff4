/*
 * Activity for adding a group or editing one. It collects a name, link, description, image, tags
 * and an optional location into the GroupItem kept in room. Location starts in
 * requestLocationPermission and tries the last known fix, then the cached "lastlcoation"
 * preference, then checkLocationSettings and requestLocationUpdates. A fix is written to
 * room.location when "allowshareloc" is set; otherwise the user is asked first. onActivityResult
 * handles the image pick and the settings resolution, while onCreate prefills the fields from a
 * "room" extra and wires the save, cancel, paste and tag buttons.
 */
package com.velrevio.groupsforwhatsapp.notifications;

import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.groupedit.StoragePermissionClick;
import app.groupedit.CancelClick;
import app.groupedit.DialogCancelClick;
import app.groupedit.DialogDismissClick;
import app.groupedit.LocationSaveClick;
import app.groupedit.AddGroupClickListener;
import app.groupedit.GroupItem;
import app.groupedit.CancelAndFinishListener;
import app.groupedit.DismissDialogListenerAlt;
import app.common.core.groupedit.AddTagClick;
import app.common.core.groupedit.UseSavedLocationClick;
import app.common.core.groupedit.SaveGroupClick;
import app.common.core.groupedit.PasteLinkClick;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.BaseMultiplePermissionsListener;
import com.velrevio.groupsforwhatsapp.R;

import java.util.ArrayList;
import java.util.List;

public class addgroup extends AppCompatActivity {
    public ImageView imageView;

    /**
     * tagCount counts the extra tag rows made by addTagRow. firstTagView holds tags three and
     * four, and secondTagView holds tags five and six.
     */
    public int tagCount;
    public View firstTagView;

    public View secondTagView;

    /**
     * A Uri string for a newly picked image, or the existing image when editing; it stays null
     * until either is set.
     */
    public String imagePath;

    /**
     * The group being built; the location handlers write its location field as "lat>>lon".
     */
    public GroupItem room;
    public FusedLocationProviderClient fusedLocationClient;
    /**
     * Kept so that updates can be removed after a fix arrives and again in onDestroy.
     */
    public LocationCallback locationCallback;
    /**
     * Opened in onCreate. It holds the cached "lastlcoation" fix and the "allowshareloc" flag.
     */
    public SharedPreferences prefs;

    public SwitchMaterial locationSwitch;

    /**
     * Caches every fix as "lat>>lon", so latitude 40.1 and longitude 2.5 are stored as
     * "40.1>>2.5", before deciding whether to use it. If sharing is already allowed, the fix goes
     * straight into room. Otherwise a dialog asks, and its yes button is handed the Location
     * through LocationSaveClick.
     */
    public static void onLocationReceived(addgroup addgroupPage, final Location location) {
        addgroupPage.prefs.edit().putString("lastlcoation", location.getLatitude() + ">>" + location.getLongitude()).apply();
        if (addgroupPage.prefs.getBoolean("allowshareloc", false)) {
            addgroupPage.room.location = location.getLatitude() + ">>" + location.getLongitude();
            // If the switch was off, checking it fires its listener, which shows the "location is
            // set" text and runs requestLocationPermission again.
            addgroupPage.locationSwitch.setChecked(true);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(addgroupPage);
        builder.setTitle(R.string.allow_to_share);
        builder.setMessage(R.string.des_allow_share);
        builder.setPositiveButton(android.R.string.yes, new LocationSaveClick(addgroupPage, location));
        builder.setNegativeButton(addgroupPage.getString(android.R.string.no), DialogDismissClick.INSTANCE);
        builder.show();
    }

    /**
     * Asks Play services whether the device settings allow a low-power request every 10 s, 5 s at
     * the fastest. If they do, updates start at once. If the failure can be resolved, the system
     * dialog opens with request code 12358, and its answer comes back in onActivityResult.
     */
    public final void checkLocationSettings() {
        LocationRequest request = LocationRequest.create();
        request.setInterval(10000);
        request.setFastestInterval(5000);
        request.setPriority(LocationRequest.PRIORITY_LOW_POWER);
        ArrayList<LocationRequest> arrayList = new ArrayList<>();
        arrayList.add(request);
        LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder().addAllLocationRequests(arrayList).build();
        SettingsClient settingsClient = new SettingsClient(this);
        Task<LocationSettingsResponse> task = settingsClient.checkLocationSettings(settingsRequest);
        task.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public final void onSuccess(LocationSettingsResponse response) {
                requestLocationUpdates();
            }
        });
        task.addOnFailureListener(this, new OnFailureListener() {
            @Override
            public final void onFailure(Exception e) {
                // Only failures the user can fix through a settings dialog are handled; any other
                // failure, or a resolution intent that cannot be sent, leaves the location unset.
                if (e instanceof ResolvableApiException) {
                    try {
                        ((ResolvableApiException) e).startResolutionForResult(addgroup.this, 12358);
                    } catch (IntentSender.SendIntentException unused) {
                    }
                }
            }
        });
    }

    /**
     * Uses the same low-power request as checkLocationSettings, and each call replaces
     * locationCallback with a new one.
     */
    public void requestLocationUpdates() {
        final LocationRequest request = LocationRequest.create();
        request.setInterval(10000);
        request.setFastestInterval(5000);
        request.setPriority(LocationRequest.PRIORITY_LOW_POWER);
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (request != null) {
                    for (Location location : locationResult.getLocations()) {
                        if (location != null) {
                            addgroup.onLocationReceived(addgroup.this, location);
                            // Only one fix is needed, so stop listening once a location arrives
                            if (locationCallback != null) {
                                fusedLocationClient.removeLocationUpdates(locationCallback);
                            }
                        }
                    }
                }
            }
        };
        // This returns only when both fine and coarse location are denied.
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // A null Looper makes the client deliver results on the calling thread's looper, so
        // onLocationReceived can build its dialog directly.
        fusedLocationClient.requestLocationUpdates(request, locationCallback, null);
    }


    /**
     * Asks for fine and coarse location through Dexter, and nothing more happens unless both are
     * granted. Then the last known fix is used, the cached preference comes next, and
     * checkLocationSettings runs only when neither is present.
     */
    public final void requestLocationPermission() {
        Dexter.withContext(this).withPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION").withListener(new BaseMultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                if (multiplePermissionsReport.areAllPermissionsGranted()) {
                    if (ContextCompat.checkSelfPermission(addgroup.this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(addgroup.this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                        fusedLocationClient.getLastLocation().addOnSuccessListener(addgroup.this, new OnSuccessListener<Location>() {
                            @Override
                            public void onSuccess(Location location) {
                                if (location != null) {
                                    addgroup.onLocationReceived(addgroup.this, location);
                                    return;
                                }
                                // The default "null" stands for no cached fix; any stored value
                                // that contains that text is treated the same way.
                                String lastLocation = prefs.getString("lastlcoation", "null");
                                if (lastLocation.contains("null")) {
                                    checkLocationSettings();
                                    return;
                                }
                                // The value assumes the "lat>>lon" form written by
                                // onLocationReceived; "12.5>>-3.25" splits into ["12.5", "-3.25"].
                                String[] split = lastLocation.split(">>");
                                // With sharing already allowed, the cached fix is reused without
                                // asking again.
                                if (addgroup.this.prefs.getBoolean("allowshareloc", false)) {
                                    locationSwitch.setChecked(true);
                                    room.location = split[0] + ">>" + split[1];
                                    return;
                                }
                                AlertDialog.Builder builder = new AlertDialog.Builder(addgroup.this);
                                builder.setTitle(R.string.allow_to_share);
                                builder.setMessage(R.string.des_allow_share);
                                // Unlike onLocationReceived, the yes button here gets the split
                                // string pair rather than a Location.
                                builder.setPositiveButton(android.R.string.yes, new UseSavedLocationClick(addgroup.this, split));
                                builder.setNegativeButton(addgroup.this.getString(android.R.string.no), DismissDialogListenerAlt.instance);
                                builder.show();
                            }
                        });
                    }
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                // Continuing the token lets the system permission dialog appear without a custom
                // rationale first.
                permissionToken.continuePermissionRequest();
            }
        }).check();
    }

    /**
     * Yes goes to CancelAndFinishListener and no only dismisses; the back button also leads here.
     */
    public final void showCancelDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(android.R.string.cancel)).setMessage(R.string.are_you_sure).setPositiveButton(android.R.string.yes, new CancelAndFinishListener(this)).setNegativeButton(getString(android.R.string.no), DismissDialogListenerAlt.instance).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 2 is the image pick, whose Uri arrives in the "path" extra. 12358 is the
        // location-settings resolution.
        if (requestCode != 2) {
            if (requestCode == 12358) {
                // With settings now enabled, updates start. A cancel instead shows a location
                // dialog whose OK goes to CancelClick and whose cancel goes to DialogCancelClick.
                // Other result codes do nothing.
                if (resultCode == RESULT_OK) {
                    requestLocationUpdates();
                } else if (resultCode == RESULT_CANCELED) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.location);
                    builder.setMessage(R.string.for_find);
                    builder.setPositiveButton(android.R.string.ok, new CancelClick(this));
                    builder.setNegativeButton(getString(android.R.string.cancel), DialogCancelClick.INSTANCE);
                    builder.show();
                }
            }

        } else if (resultCode == RESULT_OK) {
            // A missing intent or extra leaves the previous image and imagePath untouched.
            Uri uri = null;
            if (intent != null) {
                uri = intent.getParcelableExtra("path");
            }
            if (uri == null) {
                return;
            }


            try {
                // imagePath is set before Glide runs, so it keeps the new Uri even if loading
                // throws; textView2 is hidden only after the load call succeeds.
                imagePath = uri.toString();
                Glide.with(this).load(uri).circleCrop().into(this.imageView);
                findViewById(R.id.textView2).setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_addgroup);
        TextInputLayout linkLayout = findViewById(R.id.textInputLayout3);
        TextInputEditText linkInput = findViewById(R.id.linkinput);
        final TextInputEditText nameInput = findViewById(R.id.gropname);
        final TextInputEditText tag1Input = findViewById(R.id.gettag1);
        final TextInputEditText tag2Input = findViewById(R.id.gettag2);
        final TextInputEditText descInput = findViewById(R.id.inputdesc);
        this.imageView = findViewById(R.id.imageView);
        this.locationSwitch = findViewById(R.id.switch1);
        // Turning the switch on starts the permission and fix flow. Turning it off clears
        // "allowshareloc", so the next fix asks again before sharing.
        this.locationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                TextView locationText = findViewById(R.id.locationenbled);
                TextView locationHint = findViewById(R.id.textView7);
                if (isChecked) {
                    requestLocationPermission();
                    locationText.setText(getString(R.string.group_location_is_set));
                    locationHint.setVisibility(View.GONE);
                    return;
                }
                locationText.setText(getString(R.string.group_location_is_disable));
                locationHint.setVisibility(View.VISIBLE);
                prefs.edit().putBoolean("allowshareloc", false).apply();
            }
        });
        this.room = new GroupItem();
        // The file name comes from a string resource, so other screens find it by the same
        // resource.
        this.prefs = getSharedPreferences(getString(R.string.saveprefer), MODE_PRIVATE);

        fusedLocationClient = new FusedLocationProviderClient(this);
        // Location is sought as soon as the screen opens, not only when the switch is turned on.
        requestLocationPermission();
        final LinearLayout linearLayout = findViewById(R.id.linertags);
        findViewById(R.id.textView4).setOnClickListener(new AddTagClick(this, linearLayout));
        fusedLocationClient = new FusedLocationProviderClient(this);
        // A "room" extra means edit mode: the save button reads as update, and the fields are
        // filled from the passed GroupItem.
        if (getIntent().hasExtra("room")) {
            ((TextView) findViewById(R.id.textView5)).setText(R.string.update);
            GroupItem editedRoom = (GroupItem) getIntent().getSerializableExtra("room");
            nameInput.setText(editedRoom.title);
            if (editedRoom.desc != null && editedRoom.desc.length() > 0) {
                descInput.setText(editedRoom.desc);
            }
            imagePath = editedRoom.image;
            findViewById(R.id.textView2).setVisibility(View.GONE);
            Glide.with(this).load(editedRoom.image).circleCrop().into(imageView);
            linkInput.setText(editedRoom.link);
            if (editedRoom.tags != null && editedRoom.tags.length() > 0) {
                // Tags are stored joined by "~~". For example, "a~~b~~c" splits into three parts:
                // a and b go into the fixed inputs, and c goes into the first extra row, whose
                // second box stays empty.
                String[] split = editedRoom.tags.split("~~");
                // One or two parts fill only the fixed inputs, three or four add one extra row,
                // and five or more add both rows; any part after the sixth is ignored.
                if (split.length > 0 && split.length < 3) {
                    fillFirstTags(tag1Input, tag2Input, split);
                } else if (split.length > 2 && split.length < 5) {
                    fillFirstTags(tag1Input, tag2Input, split);
                    fillSecondTags(linearLayout, split);
                } else {
                    fillFirstTags(tag1Input, tag2Input, split);
                    fillSecondTags(linearLayout, split);
                    // This is the second addTagRow call, so tagCount is 1: the row becomes
                    // secondTagView and the add-tag button is hidden.
                    addTagRow(linearLayout);
                    EditText plusTag1 = secondTagView.findViewById(R.id.plustag1);
                    EditText plusTag2 = secondTagView.findViewById(R.id.plustag2);
                    plusTag1.setText(split[4]);
                    if (split.length > 5) {
                        String tag = split[5];
                        if (tag != null) {
                            plusTag2.setText(tag);
                        }
                    }
                }
            }
        }
        // The save or update button hands every input, including the link layout, to
        // SaveGroupClick; cancelit goes to AddGroupClickListener.
        findViewById(R.id.cancelit).setOnClickListener(new AddGroupClickListener(this));
        imageView.setOnClickListener(new StoragePermissionClick(this));
        findViewById(R.id.pasteit).setOnClickListener(new PasteLinkClick(this, linkInput));
        findViewById(R.id.textView5).setOnClickListener(new SaveGroupClick(this, nameInput, linkInput, linkLayout, descInput, tag1Input, tag2Input));
    }

    /**
     * Appends the input's text only when it is non-empty, so blank tag boxes add nothing to the
     * list.
     */
    public final void addTagIfFilled(TextInputEditText input, List<String> list) {
        if (input.getText() != null && input.getText().toString().length() != 0) {
            list.add(input.getText().toString());
        }
    }


    /**
     * The first call sets firstTagView and the second sets secondTagView.
     */
    public final void addTagRow(LinearLayout linearLayout) {
        // The row is inflated with a null parent, so its layout params are set explicitly before
        // it is added.
        View row = LayoutInflater.from(this).inflate(R.layout.tags_layout, null);
        row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayout.addView(row);
        // The second extra row is the last one allowed, so the add button is hidden
        if (this.tagCount == 1) {
            findViewById(R.id.textView4).setVisibility(View.GONE);
            secondTagView = row;
        } else {
            firstTagView = row;
        }
        // The count rises after the branch, so the first call sees 0 and the second sees 1.
        this.tagCount++;
    }

    /**
     * Needs at least one element. The second box is filled only when a second part exists.
     */
    public final void fillFirstTags(TextInputEditText firstInput, TextInputEditText secondInput, String[] tags) {
        firstInput.setText(tags[0]);
        if (tags.length > 1 && tags[1] != null) {
            secondInput.setText(tags[1]);
        }
    }

    /**
     * Adds a row and fills it from tags[2] and tags[3], so it needs at least three parts. It must
     * be the first addTagRow call so that the new row is firstTagView.
     */
    public final void fillSecondTags(LinearLayout linearLayout, String[] tags) {
        addTagRow(linearLayout);
        EditText plusTag1 = firstTagView.findViewById(R.id.plustag1);
        EditText plusTag2 = firstTagView.findViewById(R.id.plustag2);
        plusTag1.setText(tags[2]);
        if (tags.length > 3) {
            String tag = tags[3];
            if (tag != null) {
                plusTag2.setText(tag);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the screen directly; only the dialog's yes can
        // end it.
        showCancelDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A screen left before its first fix stops listening
        if (locationCallback != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
    }
}
