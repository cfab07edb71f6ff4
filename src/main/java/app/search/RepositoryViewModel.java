/*
 * Keeps the search screen's SearchRepository and saved location in one AndroidViewModel. Both
 * therefore outlast configuration changes and are shared by everything that obtains the view model
 * from the same owner.
 */
package app.search;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.parse.ParseGeoPoint;

/**
 * Holds the search screen's SearchRepository (the stored search texts) and the saved last
 * location, which the nearby tab searches around.
 */
public class RepositoryViewModel extends AndroidViewModel {
    public SearchRepository repository;
    /**
     * The "lastlcoation" preference as a point; null when none is saved.
     */
    public ParseGeoPoint location;

    public RepositoryViewModel(Application application) {
        super(application);
        repository = new SearchRepository(application);
    }
}
