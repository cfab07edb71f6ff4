/*
 * Holds the search history DAO from the MyDatabase singleton, a results LiveData that
 * SearchTextQueryTask posts to, and its own fixed pool of two threads.
 */
package app.search;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.velrevio.groupsforwhatsapp.notifications.MyDatabase;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SearchRepository {
    public SearchTextDao dao;
    public MutableLiveData<List<SearchText>> results;
    public final ExecutorService executor = Executors.newFixedThreadPool(2);

    public SearchRepository(Application application) {
        MyDatabase database = MyDatabase.getInstance(application);
        dao = database.getSearchTextDao();
        results = new MutableLiveData<>();
    }
}
