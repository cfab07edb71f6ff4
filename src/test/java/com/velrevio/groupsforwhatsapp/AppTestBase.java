/*
 * Shared base for the app's Robolectric tests. Before each test it takes the single Parse server
 * held by TestApp, empties it and resets process-wide singletons. After each test it signs out and
 * drops the Room database. Subclasses wait for background results with waitFor and build server
 * data with seedGroup.
 */
package com.velrevio.groupsforwhatsapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;

import com.karumi.dexter.Dexter;
import com.parse.ParseUser;
import com.velrevio.groupsforwhatsapp.notifications.MyDatabase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import parseserver.ParseStandInServer;

/**
 * What every test of the app shares: an empty server and database, and waiting for background work. Native graphics,
 * which uCrop's crop needs, for every test: a second graphics mode would start a second sandbox and server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {
    /**
     * The same object as TestApp.server in every test. Tests lock on it when reading its maps
     * because its handlers run on other threads.
     */
    public ParseStandInServer server;

    @Before
    public void resetState() throws Exception {
        server = TestApp.server;
        synchronized (server) {
            server.classes.clear();
            server.relations.clear();
        }
        // This static flag is put back to true so a value a test changed does not carry over to
        // the next test.
        MyApplication.showInterstitialAd = true;
        // Dexter keeps one request in flight per process; a test that left one open must not block the next
        Field dexter = Dexter.class.getDeclaredField("instance");
        dexter.setAccessible(true);
        dexter.set(null, null);
        // lifecycle keeps the first test's Application for every later AndroidViewModel
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
    }

    @After
    public void closeState() {
        ParseUser.logOut();
        // The singleton is closed and cleared before the file is deleted, so the next getInstance
        // opens a new, empty database instead of a handle to the removed one.
        if (MyDatabase.INSTANCE != null) {
            MyDatabase.INSTANCE.close();
            MyDatabase.INSTANCE = null;
        }
        RuntimeEnvironment.getApplication().deleteDatabase("myroom_database");
    }

    /** Runs the main looper until the condition holds (Parse and Room answer from their own threads). */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is 15 seconds away. Each pass idles the main looper, checks the condition
        // and only then checks the deadline, so the condition gets one last look before timing
        // out. The 20 ms pause gives other threads time between passes.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The app's preferences file, named by the saveprefer string; mode 0 is private.
     */
    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(
                RuntimeEnvironment.getApplication().getString(R.string.saveprefer), 0);
    }

    /** Stores a public group on the server, as the app's moderators do; returns its objectId. */
    public String seedGroup(String name, String link, double lat, double lon, String... tags) throws Exception {
        // gdesc is the name plus " talk", the icon URL is fixed, and the location is written as a
        // Parse GeoPoint object.
        JSONObject group = new JSONObject().put("gname", name).put("gdesc", name + " talk").put("acclink", link)
                .put("gicon", "http://localhost/icon.png").put("gtags", new JSONArray(tags))
                .put("glocation", new JSONObject().put("__type", "GeoPoint").put("latitude", lat).put("longitude", lon));
        return ((JSONObject) server.call("POST", "/classes/Accpet", null, group)).getString("objectId");
    }
}
