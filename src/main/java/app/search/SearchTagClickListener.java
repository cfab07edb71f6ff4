package app.search;

import android.view.View;

import com.velrevio.groupsforwhatsapp.home.SearchActivity;

/**
 * Copies the tapped suggestion into the search box without submitting it (false), so the query can
 * still be edited.
 */
public final class SearchTagClickListener implements View.OnClickListener {
    public final SearchActivity.SuggestionAdapter holder;
    public final SearchText tag;

    public SearchTagClickListener(SearchActivity.SuggestionAdapter holder, SearchText tag) {
        this.holder = holder;
        this.tag = tag;
    }

    @Override
    public final void onClick(View v) {
        SearchActivity.SuggestionAdapter holderRef = this.holder;
        SearchText searchTagRef = this.tag;
        String tagText = searchTagRef.text;
        holderRef.activity.searchView.setQuery(tagText, false);
    }
}
