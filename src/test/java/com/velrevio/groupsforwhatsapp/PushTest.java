/*
 * Drives the FCM service Reciver directly with built RemoteMessages and checks what it writes to
 * the shared preferences. It then starts MainActivity to see whether an update dialog appears.
 * Each message overwrites only the keys it carries, and the dialog appears only when the stored
 * version matches the app.
 */
package com.velrevio.groupsforwhatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.velrevio.groupsforwhatsapp.noify.Reciver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

public class PushTest extends AppTestBase {
    // Reciver stores the pushed keys; the next start shows the notice only for this versionName.
    @Test
    public void pushedDataAndUpdateNotice() {
        // With these preferences the first start shows no dialog at all, so any dialog seen later
        // is the update notice.
        prefs().edit().putString("adver", "old").putBoolean("acceptpolicy", true).putInt("onetimeask", 1).apply();
        Reciver reciver = Robolectric.buildService(Reciver.class).create().get();
        // The map is copied so that later writes cannot change the snapshot. A message with no
        // data must leave every key as it was.
        Map<String, ?> before = new HashMap<>(prefs().getAll());
        reciver.onMessageReceived(new RemoteMessage.Builder("x@fcm").build());
        assertEquals(before, prefs().getAll());
        // The version value holds three fields split by >>>. Version 0.9 gets no notice at the
        // next start, and adver keeps "old" because this message has no adver key.
        reciver.onMessageReceived(new RemoteMessage.Builder("x@fcm").addData("defaultfordownload", "https://dl.example/app")
                .addData("version", "0.9>>>Old text>>>https://dl.example/old").build());
        assertEquals("https://dl.example/app", prefs().getString("defaultfordownload", null));
        assertEquals("old", prefs().getString("adver", null));
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());

        // Version 1.0 does get the notice, which shows the middle field as its text.
        // defaultfordownload keeps the value from the earlier message because this one lacks the
        // key.
        reciver.onMessageReceived(new RemoteMessage.Builder("x@fcm").addData("adver", "on")
                .addData("version", "1.0>>>New text>>>https://dl.example/new").build());
        assertEquals("on", prefs().getString("adver", null));
        assertEquals("https://dl.example/app", prefs().getString("defaultfordownload", null));
        Robolectric.buildActivity(MainActivity.class).setup();
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.textupdate);
        assertEquals("New text", text.getText().toString());
    }
}
