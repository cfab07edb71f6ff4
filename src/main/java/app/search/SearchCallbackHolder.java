package app.search;

/**
 * Keeps a reference to the hosting home fragment and has no behaviour of its own.
 */
public final class SearchCallbackHolder implements c.e.b.b.a.c0.b_2.c_2 {
    public final HomeFragment host;

    public SearchCallbackHolder(HomeFragment host) {
        this.host = host;
    }
}
