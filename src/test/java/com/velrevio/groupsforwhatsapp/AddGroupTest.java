/*
 * Drives the add-group form end to end. A new group travels from the home screen's fab through
 * image picking, uCrop cropping, pasting, tags and location to the test's Parse server and the
 * local Room table. An existing group is reopened and updated, and invalid input is refused. The
 * static helpers answer dialogs, fill text fields and read MyRoom rows through SQL, while groups()
 * lists the server's Accpet class. Each test relies on AppTestBase having emptied both stores
 * first, and on waitFor, because uploads and Room writes finish on other threads.
 */
package com.velrevio.groupsforwhatsapp;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.textfield.TextInputLayout;
import com.parse.ParseUser;
import com.velrevio.groupsforwhatsapp.notifications.ImagePickerActivity;
import com.velrevio.groupsforwhatsapp.notifications.MyDatabase;
import com.velrevio.groupsforwhatsapp.notifications.addgroup;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.view.UCropView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.groupedit.GroupItem;

public class AddGroupTest extends AppTestBase {
    /**
     * Granted before each test so permission checks for location and external storage pass without
     * a prompt.
     */
    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, READ_EXTERNAL_STORAGE);
    }

    /**
     * Clicks the given button of the most recently shown dialog, then idles the main looper so
     * work the click posted has run before the caller asserts. The dialog is returned so its
     * message can still be read after it closes.
     */
    static AlertDialog answer(int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    static void type(Activity page, int id, String text) {
        ((TextView) page.findViewById(id)).setText(text);
    }

    /**
     * Reads every MyRoom row through the Room helper's raw database and joins each row's columns
     * with a bar; columns is pasted into the SQL as is. A null value shows up as null, and a
     * two-column query such as title, tags yields entries like Coffee lovers|#Coffee~~Beans~~tea.
     */
    static List<String> rows(String columns) {
        List<String> rows = new ArrayList<>();
        try (Cursor c = MyDatabase.getInstance(RuntimeEnvironment.getApplication()).getOpenHelper().getReadableDatabase()
                .query("SELECT " + columns + " FROM MyRoom")) {
            while (c.moveToNext()) {
                String row = c.getString(0);
                for (int i = 1; i < c.getColumnCount(); i++) row += "|" + c.getString(i);
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * Lists the server's Accpet class. Every test starts with it empty, so index 0 is the group
     * the test created or seeded.
     */
    JSONArray groups() throws Exception {
        return ((JSONObject) server.call("GET", "/classes/Accpet", null, new JSONObject())).getJSONArray("results");
    }

    // Submit a new group
    @Test
    public void submitNewGroup() throws Exception {
        // With the policy accepted and onetimeask at 1, neither the policy nor the location prompt
        // opens, so the first dialog seen is the one the fab raises.
        prefs().edit().putBoolean("acceptpolicy", true).putInt("onetimeask", 1).apply();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.fab).performClick();
        // No user is signed in yet, so the fab raises a dialog instead of the form, and its yes
        // only turns the pager to page 1.
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, ((ViewPager2) main.findViewById(R.id.view_pager)).getCurrentItem());
        // Signing up leaves g1 as the current Parse user; the upload later links the group to this
        // user, and the local row records g1 as idofgoogle.
        ParseUser user = new ParseUser();
        user.setUsername("g1");
        user.setPassword("pw");
        user.signUp();
        // Cleared so the intent taken next is the one the second fab click starts, which opens the
        // form.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.fab).performClick();
        addgroup page = Robolectric.buildActivity(addgroup.class, shadowOf(main).getNextStartedActivity()).setup().get();

        // Item 0 of the image dialog starts ImagePickerActivity for request code 2, and that
        // activity in turn asks the gallery with code 1.
        page.imageView.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(2, pick.requestCode);
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, pick.intent).setup().get();
        IntentForResult gallery = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(1, gallery.requestCode);
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // the gallery hands back a 60x40 PNG; uCrop's screen crops it 1:1 with its check mark
        File png = new File(page.getExternalCacheDir(), "camera/picked.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(picker).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(FileProvider.getUriForFile(page, page.getPackageName() + ".provider", png)));
        // With the gallery result in hand, the picker starts uCrop; its intent is replayed into a
        // real UCropActivity.
        IntentForResult crop = shadowOf(picker).getNextStartedActivityForResult();
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        // The crop menu item only works once uCrop has loaded the image into its view, so the test
        // waits for the drawable first. The crop then finishes asynchronously, hence the second
        // wait.
        waitFor(() -> ((UCropView) cropper.findViewById(R.id.ucrop)).getCropImageView().getDrawable() != null);
        shadowOf(cropper).clickMenuItem(R.id.menu_crop);
        waitFor(cropper::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        shadowOf(picker).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        // The picker saves the crop as photo1.png in the app's Cache dir. A square crop of a 60x40
        // image is limited by the shorter side, giving 40x40.
        File icon = new File(page.getDir("Cache", 0), "photo1.png");
        Bitmap cropped = BitmapFactory.decodeFile(icon.getPath());
        assertEquals("40x40", cropped.getWidth() + "x" + cropped.getHeight());
        // The picker's result carries the saved file's Uri as path, and that result is handed back
        // to the form under the original request.
        assertEquals(Uri.fromFile(icon), shadowOf(picker).getResultIntent().getParcelableExtra("path"));
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        ((ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("l", "https://chat.example/new"));
        page.findViewById(R.id.pasteit).performClick();
        type(page, R.id.gropname, "Coffee lovers");
        type(page, R.id.inputdesc, "Beans talk");
        type(page, R.id.gettag1, "#Coffee");
        type(page, R.id.gettag2, "Beans");
        // textView4 adds an extra tag row, firstTagView, whose field then holds the third tag.
        page.findViewById(R.id.textView4).performClick();
        ((TextView) page.firstTagView.findViewById(R.id.plustag1)).setText("tea");

        // The location switch reads the last-known GPS location. Only after its dialog is
        // confirmed does room.location get filled, stored as latitude>>longitude.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(12.5);
        fix.setLongitude(-3.25);
        shadowOf((LocationManager) page.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        page.locationSwitch.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("12.5>>-3.25", page.room.location);

        // textView5 submits. After yes the form finishes at once, while the upload continues in
        // the background.
        page.findViewById(R.id.textView5).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(page.isFinishing());
        // The upload adds the group to the user's uploaded relation, so that relation appearing
        // marks the end of the server work. The server's map is read under its lock because the
        // server fills it from other threads.
        String uploaded = "_User/" + user.getObjectId() + "/uploaded";
        waitFor(() -> {
            synchronized (server) {
                return server.relations.containsKey(uploaded);
            }
        });
        JSONObject group = groups().getJSONObject(0);
        String id = group.getString("objectId");
        // The relation must hold exactly one entry: the new Accpet object.
        assertEquals(Arrays.asList("Accpet/" + id), new ArrayList<>(server.relations.get(uploaded)));
        // The server receives the tags in a changed form (#Coffee arrives as cofe, Beans as
        // beans), while the local row checked below keeps them as typed, joined by ~~. The
        // GeoPoint holds the location chosen with the switch.
        assertEquals("Coffee lovers|Beans talk|https://chat.example/new|[\"cofe\",\"beans\",\"tea\"]|12.5|-3.25",
                group.getString("gname") + "|" + group.getString("gdesc") + "|" + group.getString("acclink") + "|"
                        + group.getJSONArray("gtags") + "|" + group.getJSONObject("glocation").getDouble("latitude") + "|"
                        + group.getJSONObject("glocation").getDouble("longitude"));
        // The icon URL stored on the server serves the same bytes as the cropped file on disk.
        try (InputStream in = new URL(group.getString("gicon")).openStream()) {
            assertArrayEquals(Files.readAllBytes(icon.toPath()), in.readAllBytes());
        }
        // The Room write is waited for separately from the server work. In the row, uploadid links
        // it to the server objectId and idofgoogle holds the username.
        waitFor(() -> rows("title, tags, location, uploadid, idofgoogle")
                .equals(Arrays.asList("Coffee lovers|#Coffee~~Beans~~tea|12.5>>-3.25|" + id + "|g1")));
    }

    // Edit a submitted group
    @Test
    public void editSubmittedGroup() throws Exception {
        // Seeds one server group and builds the GroupItem the form is opened with. The local
        // MyRoom row is inserted through SQL with uid 7 and tags a only, so the full tag list on
        // the form can only come from the extra.
        String id = seedGroup("Old", "https://chat.example/old", 1, 2, "a");
        GroupItem item = new GroupItem();
        item.uid = 7;
        item.title = "Old";
        item.uploadId = id;
        item.tags = "a~~b~~c";
        item.link = "https://chat.example/old";
        item.image = "http://localhost/icon.png";
        item.time = 5L;
        MyDatabase.getInstance(RuntimeEnvironment.getApplication()).getOpenHelper().getWritableDatabase().execSQL(
                "INSERT INTO MyRoom (uid, title, uploadid, tags, link, image, time, accepted) VALUES (7, 'Old', ?, 'a', ?, ?, 5, 0)",
                new Object[] {id, item.link, item.image});
        addgroup page = Robolectric.buildActivity(addgroup.class,
                new Intent(RuntimeEnvironment.getApplication(), addgroup.class).putExtra("room", item)).setup().get();
        // Opened with a room extra, the submit button reads Update, and the tags split on ~~ fill
        // the second tag field and an added tag row.
        assertEquals("Update|b|c", ((TextView) page.findViewById(R.id.textView5)).getText() + "|"
                + ((TextView) page.findViewById(R.id.gettag2)).getText() + "|"
                + ((TextView) page.firstTagView.findViewById(R.id.plustag1)).getText());
        type(page, R.id.gropname, "New");
        page.findViewById(R.id.textView5).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        // Exceptions inside the condition become AssertionError because a BooleanSupplier cannot
        // throw checked exceptions.
        waitFor(() -> {
            try {
                return groups().getJSONObject(0).getString("gname").equals("New");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // There is still one server group, so the edit updated the seeded object instead of
        // creating another. Its tags now hold all three values from the form, and the link is
        // unchanged.
        assertEquals(1, groups().length());
        assertEquals("[\"a\",\"b\",\"c\"]|https://chat.example/old", groups().getJSONObject(0).getJSONArray("gtags") + "|"
                + groups().getJSONObject(0).getString("acclink"));
        // The local row keeps uid 7 and gets the new title and the full tag list.
        waitFor(() -> rows("uid, title, tags, uploadid").equals(Arrays.asList("7|New|a~~b~~c|" + id)));
    }

    // rules: a missing name or a non-https link is refused; cancel and back finish only on yes
    @Test
    public void refusesBadFormAndAsksBeforeLeaving() {
        // Opened without extras, so the form starts empty.
        addgroup page = Robolectric.buildActivity(addgroup.class).setup().get();
        page.findViewById(R.id.textView5).performClick();
        // The name is checked first. With a name present but an http link, the error moves to the
        // link's TextInputLayout.
        assertEquals("Enter the group name", ((TextView) page.findViewById(R.id.gropname)).getError().toString());
        type(page, R.id.gropname, "Coffee");
        type(page, R.id.linkinput, "http://chat.example/a");
        page.findViewById(R.id.textView5).performClick();
        assertEquals("Enter the group's invite link (https://...)",
                ((TextInputLayout) page.findViewById(R.id.textInputLayout3)).getError().toString());
        // Refused input reaches neither the confirmation dialog nor the local table.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        assertTrue(rows("uid").isEmpty());

        page.findViewById(R.id.cancelit).performClick();
        // Answering no to the cancel question leaves the form open; back asks the same question,
        // and yes finishes the form.
        AlertDialog dialog = answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(page.getString(R.string.are_you_sure), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(page.isFinishing());
        page.onBackPressed();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(page.isFinishing());
    }
}
