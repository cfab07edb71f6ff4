/*
 * Exercises the Room storage tasks directly, without screens. Each task is submitted to an
 * executor and its Future is awaited. The matching DAO LiveData is then observed and polled until
 * it shows the change. One test covers saved search groups and the user's own groups, the other
 * the recent-search texts kept by SearchRepository.
 */
package com.velrevio.groupsforwhatsapp;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.velrevio.groupsforwhatsapp.notifications.MyDatabase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import app.groupedit.ClearSearchTask;
import app.groupedit.DeleteGroupTask;
import app.groupedit.GroupItem;
import app.groupedit.GroupRepository;
import app.groupedit.InsertGroupsTask;
import app.groupedit.SaveSearchGroupTask;
import app.search.GroupRecord;
import app.search.InsertSearchTextTask;
import app.search.SearchRepository;
import app.search.SearchText;
import app.search.SearchTextQueryTask;

public class StorageTest extends AppTestBase {
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Room computes a LiveData only while it has an observer, so one is attached before polling.
     * The helper returns the first non-null value the predicate accepts.
     */
    static <T> T await(LiveData<T> live, Predicate<T> until) {
        live.observeForever(v -> { });
        waitFor(() -> live.getValue() != null && until.test(live.getValue()));
        return live.getValue();
    }

    static GroupItem item(String owner, String title, String link) {
        GroupItem g = new GroupItem();
        g.googleId = owner;
        g.setTitle(title);
        g.setLink(link);
        g.time = 1L;
        return g;
    }

    // Favourites in FaviriteRoom, own groups in MyRoom (unique link).
    @Test
    public void favouritesAndOwnGroups() throws Exception {
        GroupRepository repo = new GroupRepository(app);
        GroupRecord fav = new GroupRecord();
        fav.uploadId = "u1";
        fav.setTitle("Coffee");
        // get() blocks until the task has run, so the write is done before anything is observed.
        MyDatabase.executor.submit(new SaveSearchGroupTask(repo, fav)).get();
        assertEquals("[u1]", await(repo.roomDao.observeUploadIds(), l -> !l.isEmpty()).toString());
        assertEquals("Coffee", await(repo.roomDao.observeGroups(), l -> !l.isEmpty()).get(0).title);
        // Clearing by uploadId u1 empties both the id list and the group list.
        MyDatabase.executor.submit(new ClearSearchTask(repo, "u1")).get();
        await(repo.roomDao.observeUploadIds(), List::isEmpty);
        await(repo.roomDao.observeGroups(), List::isEmpty);

        MyDatabase.executor.submit(new InsertGroupsTask(repo, new GroupItem[]{
                item("g1", "Old", "https://chat.example/a"), item("g2", "Other", "https://chat.example/b")})).get();
        LiveData<List<GroupItem>> mine = repo.groupDao.observeByGoogleId("g1");
        assertEquals("Old", await(mine, l -> !l.isEmpty()).get(0).title);
        // The link is the same as Old's under g1, so the row is replaced. The list still has one
        // item, now titled New.
        MyDatabase.executor.submit(new InsertGroupsTask(repo, new GroupItem[]{item("g1", "New", "https://chat.example/a")})).get();
        // This waits for the title to change, not for a non-empty list, since the list is never
        // empty here.
        List<GroupItem> now = await(mine, l -> !l.get(0).title.equals("Old"));
        assertEquals(1, now.size());
        assertEquals("New", now.get(0).title);
        // Deleting by link removes only g1's group. g2's group has another link and stays.
        MyDatabase.executor.submit(new DeleteGroupTask(repo, "https://chat.example/a")).get();
        await(mine, List::isEmpty);
        assertEquals(1, await(repo.groupDao.observeByGoogleId("g2"), l -> !l.isEmpty()).size());
    }

    // Recent searches are unique, newest first, at most seven, matching the typed text.
    @Test
    public void recentSearches() throws Exception {
        SearchRepository repo = new SearchRepository(app);
        for (int i = 0; i < 9; i++) {
            // Inserts cof0 to cof8 with times 0 to 8, awaiting each insert so they land in order.
            repo.executor.submit(new InsertSearchTextTask(repo, new SearchText("cof" + i, i))).get();
        }
        repo.executor.submit(new InsertSearchTextTask(repo, new SearchText("tea", 50))).get();
        // Inserting cof3 again at time 100 moves it to the front instead of adding a second row.
        repo.executor.submit(new InsertSearchTextTask(repo, new SearchText("cof3", 100))).get();
        repo.executor.submit(new SearchTextQueryTask(repo, "cof")).get();
        // The query task posts its answer to results, so any non-null value is the answer.
        List<SearchText> found = await(repo.results, l -> true);
        // These are the seven newest texts matching cof: cof3 at 100, then cof8 down to cof4, then
        // cof2. tea does not match, and cof1 and cof0 fall past the limit of seven.
        assertEquals("[cof3, cof8, cof7, cof6, cof5, cof4, cof2]",
                found.stream().map(s -> s.text).collect(Collectors.toList()).toString());
    }
}
