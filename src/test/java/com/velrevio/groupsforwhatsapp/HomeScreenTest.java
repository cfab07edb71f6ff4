/*
 * Covers what MainActivity does on start and in its menu: the privacy policy dialog, the location
 * prompt with its yes, no, settings-resolution, permission-denial and dont-show paths,
 * nearest-first paging of groups, the rate and update dialogs, and back navigation. Each test sets
 * preferences and the shadow LocationManager before start(), then drives the newest dialog with
 * press and waits on the list's item count. A later start() in the same test reads the preferences
 * the earlier one wrote, and assertSame on the latest dialog shows that no new dialog opened.
 */
package com.velrevio.groupsforwhatsapp;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.location.LocationManager.GPS_PROVIDER;
import static android.location.LocationManager.NETWORK_PROVIDER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import com.velrevio.groupsforwhatsapp.home.SearchActivity;

import app.core.listeners.OpenMenuClickListener;
import app.groupedit.GroupItem;
import app.search.HomeAdapter;

public class HomeScreenTest extends AppTestBase {
    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static AlertDialog alert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Clicks a button of the newest dialog and runs the posted main-thread work before returning.
     */
    static void press(int button) {
        alert().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Returns the data string of the next intent the activity started, which is the link it
     * opened.
     */
    static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    static RecyclerView list(MainActivity activity) {
        return activity.findViewById(R.id.recyclerViewall);
    }

    static int rows(MainActivity activity) {
        RecyclerView list = list(activity);
        // Returns -1 while the list or its adapter is not there yet, so waits on a count never
        // meet a null.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    static View row0(MainActivity activity, int id) {
        waitFor(() -> list(activity).getChildCount() > 0);
        return list(activity).getChildAt(0).findViewById(id);
    }

    /**
     * Grants the location permissions, sets GPS on or off and turns the network provider off, so
     * GPS is the only source. last may be null, meaning no cached location.
     */
    static ShadowLocationManager locations(boolean enabled, Location last) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager manager = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        manager.setProviderEnabled(GPS_PROVIDER, enabled);
        manager.setProviderEnabled(NETWORK_PROVIDER, false);
        manager.setLastKnownLocation(GPS_PROVIDER, last);
        return manager;
    }

    static Location fix(double lat, double lon) {
        Location location = new Location(GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void policyDialogOnFirstLaunch() {
        MainActivity activity = start();
        Dialog policy = ShadowDialog.getLatestDialog();
        // The policy dialog cannot be cancelled. Its two text links open the two web pages, and
        // accept stores acceptpolicy, closes the dialog and moves on to the location prompt.
        assertFalse(shadowOf(policy).isCancelable());
        policy.findViewById(R.id.textView10).performClick();
        assertEquals("https://groups-site.example/privacy", next(activity));
        policy.findViewById(R.id.textView15).performClick();
        assertEquals("https://groups-site.example/groupwaterm", next(activity));
        policy.findViewById(R.id.accpetitpol).performClick();
        assertTrue(prefs().getBoolean("acceptpolicy", false));
        assertFalse(policy.isShowing());
        assertEquals(activity.getString(R.string.for_find), message(alert()));

        // Resetting acceptpolicy makes the next start show the policy again, and declining
        // finishes the activity.
        prefs().edit().putBoolean("acceptpolicy", false).apply();
        MainActivity declined = start();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancepoli).performClick();
        assertTrue(declined.isFinishing());
    }

    @Test
    public void locationYesUsesLastFixThenSavedOne() throws Exception {
        seedGroup("Near", "https://chat.example/n", 10.1, 20, "near");
        locations(true, fix(10, 20));
        prefs().edit().putBoolean("acceptpolicy", true).apply();
        MainActivity activity = start();
        assertEquals(activity.getString(R.string.for_find), message(alert()));
        press(BUTTON_POSITIVE);
        // Yes with a cached GPS location uses it directly and saves it as 10.0>>20.0. The seeded
        // group at 10.1, 20 is 0.1 degree of latitude away, about 11.1 km, shown as 11.
        waitFor(() -> activity.viewModel.location != null && rows(activity) == 1);
        assertEquals(10, activity.viewModel.location.getLatitude(), 1e-9);
        assertEquals("10.0>>20.0", prefs().getString("lastlcoation", null));
        assertEquals("11", ((TextView) row0(activity, R.id.location)).getText().toString());

        // Now there is no cached location, so the saved 10.3>>20.0 is used without any prompt. The
        // group is 0.2 degree away, about 22.2 km, shown as 22.
        locations(true, null);
        prefs().edit().putString("lastlcoation", "10.3>>20.0").apply();
        Dialog before = ShadowDialog.getLatestDialog();
        MainActivity again = start();
        assertSame(before, ShadowDialog.getLatestDialog());
        waitFor(() -> again.viewModel.location != null && rows(again) == 1);
        assertEquals(10.3, again.viewModel.location.getLatitude(), 1e-9);
        assertEquals("22", ((TextView) row0(again, R.id.location)).getText().toString());
    }

    @Test
    public void locationSettingsResolutionThenLiveFix() throws Exception {
        seedGroup("Near", "https://chat.example/n", 10.1, 20, "near");
        ShadowLocationManager manager = locations(false, null);
        prefs().edit().putBoolean("acceptpolicy", true).apply();
        MainActivity activity = start();
        press(BUTTON_POSITIVE);
        // With GPS off, the app asks for a settings change through an IntentSender with request
        // code 1325.
        waitFor(() -> shadowOf(activity).getLastIntentSenderRequest() != null);
        ShadowActivity.IntentSenderRequest first = shadowOf(activity).getLastIntentSenderRequest();
        assertEquals(1325, first.requestCode);

        // Cancelling the resolution brings the prompt back. Yes sends a fresh request, a different
        // object from the first. Cancelling again and then answering no loads the list with no
        // location and hides the row's distance.
        activity.onActivityResult(1325, Activity.RESULT_CANCELED, null);
        press(BUTTON_POSITIVE);
        waitFor(() -> shadowOf(activity).getLastIntentSenderRequest() != first);
        activity.onActivityResult(1325, Activity.RESULT_CANCELED, null);
        press(BUTTON_NEGATIVE);
        waitFor(() -> rows(activity) == 1);
        assertNull(activity.viewModel.location);
        assertEquals(View.GONE, row0(activity, R.id.linerlocation).getVisibility());

        // Once GPS is on and the resolution reports OK, there is still no cached location, so the
        // app takes a live update. The simulated location is saved and the distance becomes 11.
        manager.setProviderEnabled(GPS_PROVIDER, true);
        activity.onActivityResult(1325, Activity.RESULT_OK, null);
        manager.simulateLocation(fix(10, 20));
        waitFor(() -> activity.viewModel.location != null);
        assertEquals("10.0>>20.0", prefs().getString("lastlcoation", null));
        waitFor(() -> "11".equals(((TextView) row0(activity, R.id.location)).getText().toString()));
    }

    @Test
    public void locationNoLoadsWithoutAndNextStartOffersDontShow() throws Exception {
        seedGroup("Near", "https://chat.example/n", 10.1, 20, "near");
        prefs().edit().putBoolean("acceptpolicy", true).apply();
        MainActivity activity = start();
        // The neutral button is hidden on the first prompt. No records the answer by setting
        // onetimeask to 2 and loads the list without location.
        assertEquals(View.GONE, alert().getButton(BUTTON_NEUTRAL).getVisibility());
        press(BUTTON_NEGATIVE);
        assertEquals(2, prefs().getInt("onetimeask", 0));
        waitFor(() -> rows(activity) == 1);
        assertNull(activity.viewModel.location);

        // On the next start the prompt offers dontsow, which sets onetimeask to 1, the value the
        // other tests use to skip the prompt.
        start();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.dontsow),
                alert().getButton(BUTTON_NEUTRAL).getText().toString());
        press(BUTTON_NEUTRAL);
        assertEquals(1, prefs().getInt("onetimeask", 0));
    }

    @Test
    public void locationDeniedThenDontAskAgainLoadsWithoutAskingNextStart() throws Exception {
        seedGroup("Near", "https://chat.example/n", 10.1, 20, "near");
        prefs().edit().putBoolean("acceptpolicy", true).apply();
        // as on a device: Dexter's permission activity starts only if the manifest declares it
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        MainActivity activity = start();
        press(BUTTON_POSITIVE);
        // Yes goes through Dexter, which starts DexterActivity from the application. That activity
        // is built from the captured intent and told both permissions were denied.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false); // the system's permission screen
        DexterActivity permissions = Robolectric.buildActivity(DexterActivity.class, request).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(permissions).getLastRequestedPermission();
        permissions.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // After the denial the prompt returns with the neutral button shown. Pressing it loads the
        // list without location, and the next start asks nothing.
        waitFor(() -> alert().getButton(BUTTON_NEUTRAL).getVisibility() == View.VISIBLE);
        press(BUTTON_NEUTRAL);
        waitFor(() -> rows(activity) == 1);

        Dialog before = ShadowDialog.getLatestDialog();
        MainActivity again = start();
        assertSame(before, ShadowDialog.getLatestDialog());
        waitFor(() -> rows(again) == 1);
        assertNull(again.viewModel.location);
    }

    @Test
    public void nearbyGroupsPagedNearestFirst() throws Exception {
        // Seeds 25 groups at 0.1-degree steps north of the location 0, 0, so G1 is nearest and G25
        // farthest.
        for (int i = 1; i <= 25; i++) {
            seedGroup("G" + i, "https://chat.example/" + i, i * 0.1, 0, "t");
        }
        locations(true, fix(0, 0));
        prefs().edit().putBoolean("acceptpolicy", true).putBoolean("itsaccept", false).apply();
        MainActivity activity = start();
        // The first page holds 20 groups in distance order, and scrolling to its last row loads
        // the remaining 5.
        waitFor(() -> rows(activity) == 20);
        HomeAdapter adapter = (HomeAdapter) list(activity).getAdapter();
        for (int i = 0; i < 20; i++) {
            assertEquals("G" + (i + 1), adapter.getData().get(i).title);
        }
        assertEquals("11", ((TextView) row0(activity, R.id.location)).getText().toString());
        list(activity).scrollToPosition(19);
        waitFor(() -> rows(activity) == 25);
        GroupItem last = adapter.getData().get(24);
        assertEquals("G25", last.title);
        // G25 sits at 2.5 degrees of latitude, about 2.5 × 111.2 = 278 km away, checked to within
        // 1.
        assertEquals(278, last.getDistance(), 1);
    }

    @Test
    public void ratePromptOnlyOnSixthStart() {
        // With numforrate at 4, the first start shows nothing and the second asks the enjoy
        // question. Yes opens the rate dialog, whose button opens the store page and closes the
        // dialog. A third start shows no new dialog.
        prefs().edit().putBoolean("acceptpolicy", true).putInt("onetimeask", 1).putInt("numforrate", 4).apply();
        start();
        assertNull(ShadowDialog.getLatestDialog());
        MainActivity activity = start();
        assertEquals(activity.getString(R.string.are_you_enjoy), message(alert()));
        press(BUTTON_POSITIVE);
        Dialog rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.for_dilog).performClick();
        assertEquals("market://details?id=" + activity.getPackageName(), next(activity));
        assertFalse(rate.isShowing());
        start();
        assertSame(rate, ShadowDialog.getLatestDialog());
    }

    @Test
    public void updateNoticeOnlyForMatchingVersion() {
        // version holds a version, a message and a link split by >>>. With 1.0 a non-cancellable
        // notice shows the message and its button opens the link; with 2.0 no notice opens.
        prefs().edit().putBoolean("acceptpolicy", true).putInt("onetimeask", 1)
                .putString("version", "1.0>>>Please update>>>https://update.example/app").apply();
        MainActivity activity = start();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("Please update", ((TextView) notice.findViewById(R.id.textupdate)).getText().toString());
        assertFalse(shadowOf(notice).isCancelable());
        notice.findViewById(R.id.for_dilog2).performClick();
        assertEquals("https://update.example/app", next(activity));

        prefs().edit().putString("version", "2.0>>>Please update>>>https://update.example/app").apply();
        start();
        assertSame(notice, ShadowDialog.getLatestDialog());
    }

    @Test
    public void appMenuAndBack() {
        prefs().edit().putBoolean("acceptpolicy", true).putInt("onetimeask", 1)
                .putString("defaultfordownload", "https://get.example/app").apply();
        MainActivity activity = start();
        View button = activity.findViewById(R.id.showmenu);
        button.performClick();
        // The menu's item handler is the button's click listener, so items are fed to it directly
        // as RoboMenuItems.
        OpenMenuClickListener menu = (OpenMenuClickListener) shadowOf(button).getOnClickListener();
        menu.onMenuItemClick(new RoboMenuItem(R.id.menu_search));
        assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Share starts a chooser whose inner send intent ends with the defaultfordownload link.
        menu.onMenuItemClick(new RoboMenuItem(R.id.menu_share));
        Intent shared = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://get.example/app"));
        menu.onMenuItemClick(new RoboMenuItem(R.id.menu_privacy));
        assertEquals("https://groups-site.example/privacy", next(activity));
        menu.onMenuItemClick(new RoboMenuItem(R.id.menu_rate));
        Dialog rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.cancelrate).performClick();
        assertFalse(rate.isShowing());

        // Back on page 1 returns to page 0 and keeps the activity open; back on page 0 finishes
        // it.
        activity.viewPager.setCurrentItem(1);
        activity.onBackPressed();
        assertEquals(0, activity.viewPager.getCurrentItem());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
