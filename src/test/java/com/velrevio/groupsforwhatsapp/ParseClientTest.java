/*
 * Checks the app's Parse client code against ParseStandInServer: a tag search through
 * SearchViewModel2, and a login followed by loading the user's "accept" relation into local
 * storage through LoadGroupsCallback. Records are seeded with seedGroup and with raw REST calls on
 * server. Each asynchronous result is polled with waitFor before it is asserted.
 */
package com.velrevio.groupsforwhatsapp;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.util.Base64;

import androidx.lifecycle.LiveData;

import com.parse.ParseException;
import com.parse.ParseUser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.TreeSet;
import java.util.stream.Collectors;

import app.groupedit.GroupItem;
import app.groupedit.GroupViewModel;
import app.groupedit.LoadGroupsCallback;
import app.groupedit.PasswordDigest;
import app.search.SearchViewModel2;

public class ParseClientTest extends AppTestBase {
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Derives the login password from a Google id: the PasswordDigest bytes in Base64 with flag 1,
     * which is Base64.NO_PADDING. This makes password("g2") a wrong password for user g1.
     */
    static String password(String googleId) {
        return Base64.encodeToString(PasswordDigest.digest(googleId), 1);
    }

    // A tag search matches any element of gtags, after the app's normalisation.
    @Test
    public void tagSearchReturnsMatchingGroupsOnly() throws Exception {
        seedGroup("Coffee", "https://chat.example/a", 1, 1, "cofe");
        seedGroup("Tea", "https://chat.example/b", 1, 1, "tea");
        // Beans carries cofe among other tags and still matches, while Tea does not.
        seedGroup("Beans", "https://chat.example/c", 1, 1, "bar", "cofe");
        SearchViewModel2 vm = new SearchViewModel2(app);
        vm.search(0, "#Coffee");
        waitFor(() -> vm.groups.getValue() != null);
        // Beans, seeded after Coffee, is expected first in the view model's list.
        assertEquals("[Beans, Coffee]", vm.groups.getValue().stream().map(g -> g.title).collect(Collectors.toList()).toString());
    }

    // A wrong password is refused; the "accept" relation fills MyRoom with the related groups only.
    @Test
    public void loginAndAcceptedGroups() throws Exception {
        String a = seedGroup("Coffee", "https://chat.example/a", 1, 1, "cofe");
        String b = seedGroup("Tea", "https://chat.example/b", 1, 1, "tea");
        seedGroup("Beans", "https://chat.example/c", 1, 1, "bar");
        // Creates user g1 over REST and keeps its objectId for the relation update below.
        String user = ((JSONObject) server.call("POST", "/users", null,
                new JSONObject().put("username", "g1").put("password", password("g1")))).getString("objectId");
        JSONArray related = new JSONArray();
        for (String id : new String[]{a, b}) {
            // Pointers to groups a and b. The AddRelation in the PUT puts exactly these two in the
            // user's accept relation and leaves Beans out.
            related.put(new JSONObject().put("__type", "Pointer").put("className", "Accpet").put("objectId", id));
        }
        server.call("PUT", "/users/" + user, null,
                new JSONObject().put("accept", new JSONObject().put("__op", "AddRelation").put("objects", related)));

        // A one-slot array lets the lambda hand the error back, since a lambda cannot assign a
        // local. The wait ends only once an error arrives.
        ParseException[] refused = new ParseException[1];
        ParseUser.logInInBackground("g1", password("g2"), (u, e) -> refused[0] = e);
        waitFor(() -> refused[0] != null);
        // A failed login comes back as OBJECT_NOT_FOUND, the code Parse uses for wrong
        // credentials.
        assertEquals(ParseException.OBJECT_NOT_FOUND, refused[0].getCode());

        ParseUser.logIn("g1", password("g1"));
        GroupViewModel groups = new GroupViewModel(app);
        // LoadGroupsCallback stores the found groups under googleId g1, which is the key
        // observeByGoogleId reads back.
        ParseUser.getCurrentUser().getRelation("accept").getQuery().findInBackground(new LoadGroupsCallback(groups, "g1"));
        LiveData<List<GroupItem>> mine = groups.repository.groupDao.observeByGoogleId("g1");
        // Room LiveData computes only while it is observed, so an empty observer is attached
        // before polling.
        mine.observeForever(v -> { });
        waitFor(() -> mine.getValue() != null && mine.getValue().size() >= 2);
        // A TreeSet sorts the titles, so the check does not depend on the order the rows arrive
        // in.
        assertEquals("[Coffee, Tea]", mine.getValue().stream().map(g -> g.title).collect(Collectors.toCollection(TreeSet::new)).toString());
    }
}
