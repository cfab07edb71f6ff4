/*
 * Search history access, implemented in SearchTextDaoImpl, with substring lookup and insert.
 */
package app.search;

import java.util.List;

public interface SearchTextDao {
    List<SearchText> search(String searchTerm);

    void insert(SearchText searchText);
}
