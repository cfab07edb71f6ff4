/*
 * One saved search term, holding its row id, its text and the time it was stored.
 */
package app.search;

public class SearchText {
    public int uid;

    public String text;

    public long time;

    /**
     * The DAO uses this constructor when reading rows.
     */
    public SearchText() {
    }

    public SearchText(String searchTerm, long timestamp) {
        this.text = searchTerm;
        this.time = timestamp;
    }
}
