/*
 * Inserts one SearchText through the repository's DAO when run, blocking whichever thread executes
 * it.
 */
package app.search;

public class InsertSearchTextTask implements Runnable {
    public final SearchRepository repository;
    public final SearchText term;

    public InsertSearchTextTask(SearchRepository repo, SearchText searchTerm) {
        this.repository = repo;
        this.term = searchTerm;
    }

    @Override
    public void run() {
        repository.dao.insert(term);
    }
}
