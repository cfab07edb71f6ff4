/*
 * Robolectric tests for the account tab and the screens it leads to. Google sign-in is simulated
 * by answering the sign-in activity result. The Parse side is read and seeded through the test
 * server's call method, and the local database is filled on its own executor. Each test starts
 * MainActivity on page 1 through tab1, then checks sign-up, logout, the my-groups list with its
 * status badges and tag chips, the group popup's edit and delete, and the favourites screen.
 */
package com.velrevio.groupsforwhatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.parse.ParseUser;
import com.velrevio.groupsforwhatsapp.notifications.FavoriteActivity;
import com.velrevio.groupsforwhatsapp.notifications.MyDatabase;
import com.velrevio.groupsforwhatsapp.notifications.addgroup;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.groupedit.GroupItem;
import app.groupedit.PasswordDigest;
import app.groupedit.SharedGroupAdapter;
import app.groupedit.SharedGroupClickListener;
import app.groupedit.SharedGroupMenuListener;
import app.groupedit.SignInFragment;
import app.search.GroupRecord;

/**
 * A 2000dp tall screen: row() searches only the list's attached children, so every row the tests
 * look for must be laid out at once.
 */
@Config(qualifiers = "h2000dp")
public class AccountTest extends AppTestBase {
    MainActivity activity;

    static String password(String id) {
        // The password is derived from the Google id and encoded as Base64 without padding (flag
        // 1); the tests log in with it, so it must match what the app uses for sign-up.
        return Base64.encodeToString(PasswordDigest.digest(id), 1);
    }

    SignInFragment tab1() {
        // The preferences are written before MainActivity is built, so it reads them when it
        // starts.
        prefs().edit().putBoolean("acceptpolicy", true).putInt("onetimeask", 1).apply();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.viewPager.setCurrentItem(1, false);
        // The page-1 fragment is added asynchronously, so the test waits for the tag f1 before
        // casting it.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("f1") != null);
        return (SignInFragment) activity.getSupportFragmentManager().findFragmentByTag("f1");
    }

    void deliverSignIn(SignInFragment fragment, String id, String name) {
        fragment.signInView.findViewById(R.id.sign_in_button).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Only the low 16 bits of the request code are compared, so bits above them are ignored.
        assertEquals(6245, request.requestCode & 0xffff);
        // Answers the sign-in request as a successful result carrying an account made from the
        // given id and name.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", new GoogleSignInAccount(id, name, null)));
    }

    String seedUserWithAcceptedGroup(String id) throws Exception {
        // The user is created with the same derived password, so a sign-in as id with that
        // password matches it.
        String user = ((JSONObject) server.call("POST", "/users", null,
                new JSONObject().put("username", id).put("password", password(id)))).getString("objectId");
        String group = seedGroup("Chess", "https://chat.example/chess", 1, 2, "chess", "board");
        // A Parse AddRelation op puts the seeded group into the user's accept relation; the
        // group's objectId is returned for later checks.
        server.call("PUT", "/users/" + user, null, new JSONObject().put("accept", new JSONObject().put("__op", "AddRelation")
                .put("objects", new JSONArray().put(new JSONObject().put("__type", "Pointer").put("className", "Accpet").put("objectId", group)))));
        return group;
    }

    static View row(RecyclerView list, String title) {
        // Returns null until a row with that title is bound, which lets waitFor poll for it.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.namefor);
            if (name != null && name.getText().toString().equals(title)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static void db(Runnable work) throws Exception {
        // Blocks until the work has run on the database executor; get() rethrows any failure as an
        // ExecutionException.
        MyDatabase.executor.submit(work).get();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    // Sign in with Google, then sign a new user up on the server
    @Test
    public void signInSignsNewUserUp() throws Exception {
        SignInFragment fragment = tab1();
        deliverSignIn(fragment, "g-1", "Ann");
        // Sign-up runs in the background, so the test waits for a current Parse user.
        waitFor(() -> ParseUser.getCurrentUser() != null);
        assertEquals("g-1", ParseUser.getCurrentUser().getUsername());
        // A successful login with the derived password shows the app created the user with that
        // password.
        assertNotNull(server.call("POST", "/login", null, new JSONObject().put("username", "g-1").put("password", password("g-1"))));
        assertEquals("Ann", ((TextView) fragment.signInView.findViewById(R.id.textView)).getText().toString());
        assertEquals("Ann", prefs().getString("profilename", null));
    }

    // Log out, after a cancelled first try
    @Test
    public void logOutResetsTheAccount() throws Exception {
        SignInFragment fragment = tab1();
        deliverSignIn(fragment, "g-2", "Bob");
        waitFor(() -> ParseUser.getCurrentUser() != null);
        View logout = fragment.signInView.findViewById(R.id.logouut);
        logout.performClick();
        // Cancel comes first: the user, the logout button and the saved name must all survive it.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Lets any posted work from the cancel run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ParseUser.getCurrentUser());
        assertEquals(View.VISIBLE, logout.getVisibility());
        assertEquals("Bob", prefs().getString("profilename", null));
        logout.performClick();
        // Confirming signs out of Parse and Google, drops the saved name and swaps the buttons
        // back.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ParseUser.getCurrentUser() == null);
        assertNull(GoogleSignIn.getLastSignedInAccount(activity));
        assertNull(prefs().getString("profilename", null));
        assertEquals(View.GONE, logout.getVisibility());
        assertEquals(View.VISIBLE, fragment.signInView.findViewById(R.id.sign_in_button).getVisibility());
    }

    // My groups with status badges and tag chips; a row opens its chat and shares
    @Test
    public void myGroupsShowStatus() throws Exception {
        seedUserWithAcceptedGroup("g-3");
        // Three local rows are seeded. The one with an uploadId but no acceptId shows Under
        // Review, the one with neither shows Uploading..., and the one with an acceptId counts as
        // accepted. Chess comes from the server relation.
        GroupItem review = new GroupItem();
        review.title = "Review";
        review.link = "https://chat.example/r";
        review.googleId = "g-3";
        review.uploadId = "up1";
        review.time = 2L;
        GroupItem uploading = new GroupItem();
        uploading.title = "Fresh";
        uploading.link = "https://chat.example/f";
        uploading.googleId = "g-3";
        uploading.time = 1L;
        GroupItem solo = new GroupItem();
        solo.title = "Solo";
        solo.link = "https://chat.example/s";
        solo.googleId = "g-3";
        solo.acceptId = "acc1";
        solo.tags = "solo~~";
        solo.time = 0L;
        db(() -> MyDatabase.getInstance(RuntimeEnvironment.getApplication()).getGroupDao().insert(review, uploading, solo));
        SignInFragment fragment = tab1();
        deliverSignIn(fragment, "g-3", "Cat");
        RecyclerView list = fragment.getView().findViewById(R.id.userrecycer);
        // All four rows load asynchronously from the server and the database.
        waitFor(() -> row(list, "Chess") != null && row(list, "Review") != null && row(list, "Fresh") != null && row(list, "Solo") != null);
        View chess = row(list, "Chess");
        assertEquals("Accepted", ((TextView) chess.findViewById(R.id.location)).getText().toString());
        ViewGroup chips = chess.findViewById(R.id.my_chip_group);
        assertEquals(1, chips.getChildCount());
        TextView chip = (TextView) chips.getChildAt(0);
        assertEquals("# board", chip.getText().toString());
        // the tag's text fits between the chip's insets
        assertTrue(chip.getHeight() - chip.getCompoundPaddingTop() - chip.getCompoundPaddingBottom() >= chip.getTextSize());
        assertEquals("Under Review", ((TextView) row(list, "Review").findViewById(R.id.location)).getText().toString());
        assertEquals("Uploading...", ((TextView) row(list, "Fresh").findViewById(R.id.location)).getText().toString());
        chess.findViewById(R.id.openchat).performClick();
        assertEquals("https://chat.example/chess", shadowOf(activity).getNextStartedActivity().getDataString());
        chess.findViewById(R.id.sendmassege).performClick();
        // The share is started wrapped in a chooser-style intent, so the real share intent is read
        // from EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Chess\nhttps://chat.example/chess\n"));
        // an accepted group with one tag shows no chips, also in a row recycled from Chess
        assertEquals(View.GONE, row(list, "Solo").findViewById(R.id.my_chip_group).getVisibility());
        ((SharedGroupAdapter) list.getAdapter()).onBindViewHolder((BaseViewHolder) list.getChildViewHolder(chess),
                list.getChildAdapterPosition(row(list, "Solo")));
        // chips is Chess's chip group, the same view now bound to Solo.
        assertEquals(View.GONE, chips.getVisibility());
    }

    // a Parse session kept from an earlier start, with no Google account cached, still opens the account tab
    @Test
    public void savedSessionWithoutGoogleAccount() throws Exception {
        seedUserWithAcceptedGroup("g-6");
        // The user is logged in before MainActivity starts and no Google account is delivered, so
        // the tab must rely on the Parse session alone.
        ParseUser.logIn("g-6", password("g-6"));
        SignInFragment fragment = tab1();
        assertEquals(View.VISIBLE, fragment.signInView.findViewById(R.id.logouut).getVisibility());
        assertEquals(View.GONE, fragment.signInView.findViewById(R.id.sign_in_button).getVisibility());
    }

    SharedGroupClickListener signedInWithGroup(String id) throws Exception {
        SignInFragment fragment = tab1();
        deliverSignIn(fragment, id, "Dan");
        RecyclerView list = fragment.getView().findViewById(R.id.userrecycer);
        waitFor(() -> row(list, "Chess") != null);
        View menu = row(list, "Chess").findViewById(R.id.menubtn);
        // The click opens the popup. The listener is then read from the button so the test can
        // drive SharedGroupMenuListener directly with its adapter and item.
        menu.performClick();
        return (SharedGroupClickListener) shadowOf(menu).getOnClickListener();
    }

    // The popup's edit opens the form with the group
    @Test
    public void editOpensTheForm() throws Exception {
        seedUserWithAcceptedGroup("g-4");
        SharedGroupClickListener click = signedInWithGroup("g-4");
        // A RoboMenuItem with the edit id is passed straight to the menu listener.
        new SharedGroupMenuListener(click.adapter, click.item).onMenuItemClick(new RoboMenuItem(R.id.edit));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(addgroup.class.getName(), started.getComponent().getClassName());
        assertEquals("Chess", ((GroupItem) started.getSerializableExtra("room")).title);
    }

    // Delete a submitted group from the server, MyRoom and the list
    @Test
    public void deleteRemovesTheGroup() throws Exception {
        String group = seedUserWithAcceptedGroup("g-5");
        SharedGroupClickListener click = signedInWithGroup("g-5");
        new SharedGroupMenuListener(click.adapter, click.item).onMenuItemClick(new RoboMenuItem(R.id.delet));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // First the server must lose the Accpet object.
        waitFor(() -> {
            synchronized (server) {
                return !server.classes.get("Accpet").containsKey(group);
            }
        });
        // A one-element array lets the database lambda hand its row count out to the waiting
        // condition.
        int[] rows = {-1};
        waitFor(() -> {
            try {
                db(() -> {
                    try (Cursor c = MyDatabase.getInstance(RuntimeEnvironment.getApplication()).query("SELECT * FROM MyRoom", null)) {
                        rows[0] = c.getCount();
                    }
                });
            } catch (Exception e) {
                // A failed database call is rethrown as an AssertionError, an unchecked error the
                // condition may throw.
                throw new AssertionError(e);
            }
            // The wait ends only when MyRoom is empty and the adapter has dropped the row too.
            return rows[0] == 0 && click.adapter.getData().isEmpty();
        });
    }

    // The favourites screen lists, deletes, shares, opens and closes
    @Test
    public void favouritesScreen() throws Exception {
        GroupRecord older = new GroupRecord();
        older.title = "Old";
        older.link = "https://chat.example/old";
        older.uploadId = "u1";
        older.time = 1L;
        GroupRecord newer = new GroupRecord();
        newer.title = "New";
        newer.link = "https://chat.example/new";
        newer.uploadId = "u2";
        newer.time = 2L;
        db(() -> MyDatabase.getInstance(RuntimeEnvironment.getApplication()).getFavoriteRoomDao().saveGroups(older, newer));
        // The account tab's editprofile button opens the favourites screen; the test then builds
        // that activity from the captured intent.
        tab1().signInView.findViewById(R.id.editprofile).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(FavoriteActivity.class.getName(), open.getComponent().getClassName());
        FavoriteActivity favorites = Robolectric.buildActivity(FavoriteActivity.class, open).setup().get();
        RecyclerView list = favorites.findViewById(R.id.favoriterecyceler);
        waitFor(() -> list.getChildCount() == 2);
        // Rows are expected newest first, so time 2 comes before time 1.
        assertEquals("New", ((TextView) list.getChildAt(0).findViewById(R.id.namefor)).getText().toString());
        assertEquals("Old", ((TextView) list.getChildAt(1).findViewById(R.id.namefor)).getText().toString());
        row(list, "New").findViewById(R.id.deleteit).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deleting New needs the confirm dialog; the list then shrinks to the one row Old.
        waitFor(() -> list.getChildCount() == 1);
        View old = row(list, "Old");
        old.findViewById(R.id.sendmassege).performClick();
        Intent share = shadowOf(favorites).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Old\nhttps://chat.example/old\n"));
        old.findViewById(R.id.openchat).performClick();
        Intent view = shadowOf(favorites).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://chat.example/old", view.getDataString());
        favorites.findViewById(R.id.exitfaavorte).performClick();
        // The exit button finishes the favourites activity.
        assertTrue(favorites.isFinishing());
    }
}
