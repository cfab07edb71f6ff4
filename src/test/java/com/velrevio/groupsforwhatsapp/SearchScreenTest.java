/*
 * Runs the search screen end to end under Robolectric. It covers starting SearchActivity from the
 * home screen or with a tag extra, paging through results, and the recent-search list kept in the
 * Searchtext table. Helpers seed 21 matching groups plus one that does not match, read Searchtext
 * straight from MyDatabase, and read titles from the rows a RecyclerView has laid out. Results
 * arrive asynchronously, so every check on lists or stored texts polls with waitFor first.
 */
package com.velrevio.groupsforwhatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.google.android.material.tabs.TabLayout;
import com.velrevio.groupsforwhatsapp.home.SearchActivity;
import com.velrevio.groupsforwhatsapp.notifications.MyDatabase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.search.SearchFragment;

public class SearchScreenTest extends AppTestBase {
    @Before
    public void forgetScreens() {
        // SearchActivity keeps its current fragments in static fields, which outlive one test's
        // activities. Clearing them stops a later test from picking up a screen left by an earlier
        // one.
        SearchActivity.activeFragment = null;
        SearchActivity.activeTabFragment = null;
    }

    void seedCoffee() throws Exception {
        for (int i = 0; i < 21; i++) {
            // All 21 Coffee groups get 10, and the next value is 20 + ((i + 10) % 21) * 0.01. So
            // Coffee 11 gets 20.00, Coffee 12 gets 20.01, and Coffee 10 gets 20.20.
            seedGroup("Coffee " + i, "https://chat.example/c" + i, 10, 20 + (i + 10) % 21 * 0.01, "cofe");
        }
        // Tea has another tag, so a Coffee search always totals 21 results.
        seedGroup("Tea", "https://chat.example/t", 10, 20, "tea");
    }

    static SupportSQLiteDatabase db() {
        // The writable database behind the app's Room singleton, used for raw SQL on Searchtext
        // that skips the DAOs.
        return MyDatabase.getInstance(RuntimeEnvironment.getApplication()).getOpenHelper().getWritableDatabase();
    }

    static List<String> stored() {
        List<String> texts = new ArrayList<>();
        // Newest first by time, the same order the recent-search list uses.
        try (Cursor c = db().query("SELECT text FROM Searchtext ORDER BY time DESC")) {
            while (c.moveToNext()) texts.add(c.getString(0));
        }
        return texts;
    }

    static List<String> names(RecyclerView list, int id) {
        List<String> names = new ArrayList<>();
        // getChildCount counts only the rows laid out, not all the adapter's items, so this lists
        // what is visible.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return names;
    }

    static RecyclerView tab(SearchActivity activity, int position) {
        // ViewPager2 keeps its pages in an internal RecyclerView as its first child. A page that
        // is not yet laid out has no holder, and the lookup then throws.
        RecyclerView pager = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.view_pager2)).getChildAt(0);
        return pager.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.recyclerViewall);
    }

    static void pageFrom(RecyclerView list, String first) {
        // The first page holds 20 items. Scrolling to its last row, position 19, loads the next
        // page, which brings the 21st match and no more.
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        assertEquals(first, names(list, R.id.namefor).get(0));
        list.scrollToPosition(19);
        waitFor(() -> list.getAdapter().getItemCount() == 21);
    }

    // Search by tag from the home screen, one tab, newest first, paged, interstitial once
    @Test
    public void searchByTagListsNewestMatchesPagedWithOneInterstitial() throws Exception {
        seedCoffee();
        prefs().edit().putBoolean("acceptpolicy", true).putInt("onetimeask", 1).apply();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric records the started activity but does not launch it, so the test checks the
        // intent and builds SearchActivity from it.
        main.findViewById(R.id.searchstart).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        // With no saved location there is only one tab; compare the two tabs in the next test.
        assertEquals(1, ((TabLayout) activity.findViewById(R.id.searchtabs)).getTabCount());
        // The interstitial must be loaded before the submit, or there is nothing to show.
        waitFor(() -> activity.interstitialAd != null);
        ((SearchView) activity.findViewById(R.id.searchView)).setQuery("#Coffee", true);
        // Right after the submit, showInterstitialAd reads false. The second screen at the end
        // then gets no interstitial.
        assertFalse(MyApplication.showInterstitialAd);
        // Coffee 20 is seeded last, so it is the newest and heads the first page.
        pageFrom(tab(activity, 0), "Coffee 20");
        // The submitted text is saved once, and it is the only text saved.
        waitFor(() -> stored().equals(Arrays.asList("#Coffee")));
        // a later search with no match leaves no earlier results behind
        SearchFragment results = (SearchFragment) SearchActivity.activeTabFragment;
        ((SearchView) activity.findViewById(R.id.searchView)).setQuery("#Milk", true);
        // The same fragment's list goes empty instead of keeping the Coffee results.
        waitFor(() -> results.viewModel.groups.getValue().isEmpty());
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        // Running the main looper's posted work lets any ad load finish before the null check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(again.interstitialAd);
    }

    // A "tagss" extra with a saved location: two tabs, nearby first, nearest first, paged
    @Test
    public void tagExtraWithSavedLocationListsNearestMatchesPaged() throws Exception {
        seedCoffee();
        // A saved location of 10.0 and 20.0, split by >>, adds the Nearby tab in front.
        prefs().edit().putString("lastlcoation", "10.0>>20.0").apply();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("tagss", "#Coffee")).setup().get();
        TabLayout tabs = activity.findViewById(R.id.searchtabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("  Nearby  ", tabs.getTabAt(0).getText().toString());
        // Nearest comes first. Coffee 11 sits at 20.00, the saved point itself, so it leads, and
        // Coffee 12 follows at 0.01 away.
        pageFrom(tab(activity, 0), "Coffee 11");
        waitFor(() -> stored().equals(Arrays.asList("#Coffee")));
    }

    // Recent searches: typing lists the 7 newest matches; view4 fills the box, the text submits
    @Test
    public void recentSearchesFillOrSubmit() {
        for (int i = 1; i <= 8; i++) {
            // Times run from 1 to 8, then Tea gets 9, so Tea is the newest.
            db().execSQL("INSERT INTO Searchtext (text, time) VALUES (?, ?)", new Object[]{"Coffee " + i, i});
        }
        db().execSQL("INSERT INTO Searchtext (text, time) VALUES ('Tea', 9)");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        SearchView box = activity.findViewById(R.id.searchView);
        RecyclerView intro = activity.findViewById(R.id.seachintro);
        // With an empty box the list shows the 7 newest texts: Tea, then Coffee 8 down to Coffee
        // 3.
        waitFor(() -> names(intro, R.id.textView8).size() == 7);
        assertEquals("Tea", names(intro, R.id.textView8).get(0));
        // setQuery with false only changes the text. The list then shows the 7 newest texts
        // matching co, so Coffee 1 drops off.
        box.setQuery("co", false);
        waitFor(() -> names(intro, R.id.textView8).get(0).equals("Coffee 8"));
        // getItemCount confirms that the adapter holds just 7 items, not only that 7 rows are laid
        // out.
        assertEquals(7, intro.getAdapter().getItemCount());
        assertEquals(Arrays.asList("Coffee 8", "Coffee 7", "Coffee 6", "Coffee 5", "Coffee 4", "Coffee 3", "Coffee 2"),
                names(intro, R.id.textView8));
        // view4 on the second row copies Coffee 7 into the box without submitting. The list
        // narrows to that one match, nothing new is stored, and no progress shows.
        intro.getChildAt(1).findViewById(R.id.view4).performClick();
        assertEquals("Coffee 7", box.getQuery().toString());
        waitFor(() -> names(intro, R.id.textView8).size() == 1);
        assertEquals("Tea", stored().get(0));
        assertEquals(View.GONE, activity.findViewById(R.id.progress_search).getVisibility());
        // Tapping the text submits it: Coffee 7 moves to the top with a new time. The count stays
        // 9, so a repeat replaces its row instead of adding one.
        intro.getChildAt(0).findViewById(R.id.textView8).performClick();
        waitFor(() -> stored().get(0).equals("Coffee 7"));
        assertEquals(9, stored().size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress_search).getVisibility());
        // Clearing the box hides the recent-search list.
        box.setQuery("", false);
        assertEquals(View.GONE, intro.getVisibility());
    }
}
