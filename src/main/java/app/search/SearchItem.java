package app.search;

// Marker interface
public interface SearchItem {
}
