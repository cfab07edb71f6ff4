/*
 * Exercises the actions on a group row in the home and search lists: joining, sharing,
 * favouriting, opening the detail view with tag search, and reporting. Groups are seeded on the
 * server, the screen is started, and row waits until the RecyclerView has laid out enough
 * children. reports reads the Reportit class back to check counters, and the per-device reportlist
 * in preferences decides whether a repeated report counts.
 */
package com.velrevio.groupsforwhatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.velrevio.groupsforwhatsapp.home.SearchActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.listeners.GroupDetailFragment;

public class GroupRowsTest extends AppTestBase {
    /**
     * Set by homeRow so tests can read the started intents and favoriteIds of the screen the row
     * belongs to.
     */
    MainActivity activity;

    View homeRow(int i) {
        // With the policy accepted and onetimeask at 1, the first-run dialogs stay away, so the
        // list loads at once.
        prefs().edit().putBoolean("acceptpolicy", true).putInt("onetimeask", 1).apply();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return row(activity, R.id.recyclerViewall, i);
    }

    static View row(Activity activity, int listId, int i) {
        // The list can be missing before setup and fills from a background load, so both a null
        // list and too few children keep the wait going. Child i is a laid-out row, which exists
        // only for rows on screen.
        waitFor(() -> {
            RecyclerView list = activity.findViewById(listId);
            return list != null && list.getChildCount() > i;
        });
        return ((RecyclerView) activity.findViewById(listId)).getChildAt(i);
    }

    static int star(View row) {
        // Compares stars by the drawable resource the ImageView was created from: ic_star2 when
        // not a favourite, ic_star22 when it is.
        return shadowOf(((ImageView) row.findViewById(R.id.favoritnumber)).getDrawable()).getCreatedFromResId();
    }

    static void report(View row, int choice) {
        // Opens the row's popup menu, picks report, selects a reason in the dialog list and
        // confirms. Choice 1 adds to notgood and choice 0 adds to invalid, as the counts checked
        // below show.
        row.findViewById(R.id.menubtn).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .performItemClick(null, 0, R.id.report);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, choice, choice);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    int reports(String id, String counter) {
        try {
            // Queries Reportit for the group's uploadid and returns the named counter of the first
            // match. It returns 0 when there is no match or the field is absent. A JSONException
            // becomes AssertionError so the call can run inside waitFor.
            JSONArray rows = ((JSONObject) server.call("GET", "/classes/Reportit", null,
                    new JSONObject().put("where", new JSONObject().put("uploadid", id).toString()))).getJSONArray("results");
            return rows.length() == 0 ? 0 : rows.getJSONObject(0).optInt(counter);
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void joinOpensTheLink() throws Exception {
        seedGroup("Coffee", "https://chat.example/a", 10, 20, "cofe");
        View row = homeRow(0);
        row.findViewById(R.id.openchat).performClick();
        // openchat targets com.whatsapp, while whatsbuisness sends the same link with no package.
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://chat.example/a", open.getDataString());
        assertEquals("com.whatsapp", open.getPackage());
        row.findViewById(R.id.whatsbuisness).performClick();
        open = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://chat.example/a", open.getDataString());
        assertNull(open.getPackage());
        // With activity checking on, an intent that nothing resolves fails to start, and the row
        // answers with the canthandle toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        row.findViewById(R.id.openchat).performClick();
        assertEquals(activity.getString(R.string.canthandle), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTitleLinkAndDownloadLink() throws Exception {
        seedGroup("Coffee", "https://chat.example/a", 10, 20, "cofe");
        prefs().edit().putString("defaultfordownload", "https://get.example").apply();
        homeRow(0).findViewById(R.id.sendmassege).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.sharegrop), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the title, the link, moregroup and the defaultfordownload link, each
        // on its own line, with the last one after a leading space.
        assertEquals("Coffee\nhttps://chat.example/a\n" + activity.getString(R.string.moregroup) + "\n https://get.example",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void favouriteTogglesTheStoredGroup() throws Exception {
        String id = seedGroup("Coffee", "https://chat.example/a", 10, 20, "cofe");
        View row = homeRow(0);
        assertEquals(R.drawable.ic_star2, star(row));
        row.findViewById(R.id.favoritnumber).performClick();
        // The favourite is stored off the main thread, so the test waits for favoriteIds before
        // checking the star. A second click removes it again.
        waitFor(() -> activity.favoriteIds.contains(id));
        assertEquals(R.drawable.ic_star22, star(row));
        row.findViewById(R.id.favoritnumber).performClick();
        waitFor(() -> activity.favoriteIds.isEmpty());
        assertEquals(R.drawable.ic_star2, star(row));
    }

    @Test
    public void detailsShowTheGroupAndItsTags() throws Exception {
        seedGroup("Coffee", "https://chat.example/a", 10, 20, "cofe");
        View row = homeRow(0);
        row.findViewById(R.id.linearLayout2).performClick();
        // Tapping the row body or its image puts GroupDetailFragment into maincontent. A tag chip
        // there starts SearchActivity with the tag in tagss, and back removes the fragment.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.maincontent) instanceof GroupDetailFragment);
        View detail = activity.getSupportFragmentManager().findFragmentById(R.id.maincontent).requireView();
        assertEquals("Coffee", ((TextView) detail.findViewById(R.id.detail_title)).getText().toString());
        ((ViewGroup) detail.findViewById(R.id.detail_tags)).getChildAt(0).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("cofe", search.getStringExtra("tagss"));
        activity.onBackPressed();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.maincontent) == null);
        row.findViewById(R.id.imagefor).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.maincontent) instanceof GroupDetailFragment);
    }

    String seedReported() throws Exception {
        // Tea is seeded first, with a Reportit row already at invalid 1. The later Coffee group
        // therefore shows as row 0 and Tea as row 1.
        String old = seedGroup("Tea", "https://chat.example/b", 10, 20, "cofe");
        server.call("POST", "/classes/Reportit", null, new JSONObject().put("uploadid", old).put("invalid", 1));
        return old;
    }

    void assertReportedOncePerDevice(Activity activity, String id, String old) {
        // Coffee's first report, with reason 1, sets its notgood to 1 and adds its id to
        // reportlist. A second report on the same row is ignored, so Coffee's invalid stays 0.
        // Tea's report raises the existing invalid from 1 to 2 instead of adding a row.
        report(row(activity, R.id.recyclerViewall, 0), 1);
        waitFor(() -> reports(id, "notgood") == 1);
        assertTrue(prefs().getStringSet("reportlist", null).contains(id));
        report(row(activity, R.id.recyclerViewall, 0), 0);
        report(row(activity, R.id.recyclerViewall, 1), 0);
        waitFor(() -> reports(old, "invalid") == 2);
        assertEquals(0, reports(id, "invalid"));
    }

    @Test
    public void reportCountsOncePerDevice() throws Exception {
        String old = seedReported();
        String id = seedGroup("Coffee", "https://chat.example/a", 10, 20, "cofe");
        // homeRow(1) waits until both seeded groups are on screen.
        homeRow(1);
        assertReportedOncePerDevice(activity, id, old);
    }

    // Favourite and report on the search screen's rows
    @Test
    public void searchRowsFavouriteAndReport() throws Exception {
        String old = seedReported();
        String id = seedGroup("Coffee", "https://chat.example/a", 10, 20, "cofe");
        // Searching by the shared tag cofe lists both groups in the same order as the home screen.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("tagss", "cofe")).setup().get();
        View row = row(search, R.id.recyclerViewall, 1);
        row.findViewById(R.id.favoritnumber).performClick();
        waitFor(() -> search.favoriteIds.contains(old));
        assertEquals(R.drawable.ic_star22, star(row));
        row.findViewById(R.id.favoritnumber).performClick();
        waitFor(() -> search.favoriteIds.isEmpty());
        assertEquals(R.drawable.ic_star2, star(row));
        assertReportedOncePerDevice(search, id, old);
    }
}
