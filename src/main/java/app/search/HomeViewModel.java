/*
 * Runs the home list's Parse queries. loadMore(skip) builds one query per page and hands the
 * results to GroupQueryCallback, which posts them into items and sets noMorePages. Other classes
 * read the skip and location fields, so loadMore records skip before the query starts.
 */
package app.search;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.List;

import app.groupedit.GroupItem;
import app.groupedit.GroupRepository;

/**
 * The home list: pages of 20 "Accpet" groups, nearest first when a location is known, else
 * newest first. GroupQueryCallback delivers each page through items.
 */
public class HomeViewModel extends AndroidViewModel {
    public GroupRepository repository;
    public ParseGeoPoint location;
    /**
     * Set by GroupQueryCallback when a page came back short or empty: there are no more pages.
     */
    public boolean noMorePages;
    /**
     * The skip of the last request; 0 means the page starts a new list.
     */
    public int skip;
    public MutableLiveData<List<GroupItem>> items = new MutableLiveData<>();

    public HomeViewModel(Application application) {
        super(application);
        repository = new GroupRepository(application);
    }

    /**
     * Asks for the page that starts at row skip. skip 0 starts the list again.
     */
    public void loadMore(int skip) {
        this.skip = skip;
        if (skip == 0) {
            // A fresh list may page again even if the previous one had run out.
            noMorePages = false;
        }
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Accpet");
        if (location != null) {
            // whereNear sorts by distance, nearest first
            query.whereNear("glocation", location);
        } else {
            query.orderByDescending("createdAt");
        }
        query.setLimit(20);
        // Example: loadMore(40) skips 40 rows and returns rows 41 to 60 of the same ordering.
        if (skip != 0) {
            query.setSkip(skip);
        }
        query.findInBackground(new GroupQueryCallback(this));
    }
}
