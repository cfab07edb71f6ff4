package app.search;

import java.util.List;

public class SearchTextQueryTask implements Runnable {

    public final SearchRepository repository;
    public final String query;

    public SearchTextQueryTask(SearchRepository repo, String searchQuery) {
        this.repository = repo;
        this.query = searchQuery;
    }

    @Override
    public void run() {
        // Runs the blocking query, then posts the list to results from this worker thread.
        List<SearchText> results = repository.dao.search(query);
        repository.results.postValue(results);
    }
}
