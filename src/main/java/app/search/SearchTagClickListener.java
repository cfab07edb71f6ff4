/*
 * Copies a saved search term into the activity's search field without submitting it, leaving the
 * text open to edits.
 */
package app.search;

import android.view.View;

import com.velrevio.groupsforwhatsapp.home.SearchActivity;

public final class SearchTagClickListener implements View.OnClickListener {
    public final SearchActivity.SuggestionAdapter adapter;
    public final SearchText tag;

    public SearchTagClickListener(SearchActivity.SuggestionAdapter adapter, SearchText tag) {
        this.adapter = adapter;
        this.tag = tag;
    }

    @Override
    public final void onClick(View v) {
        String tagText = tag.text;
        // false as the second argument leaves the query unsubmitted.
        adapter.activity.searchView.setQuery(tagText, false);
    }
}
