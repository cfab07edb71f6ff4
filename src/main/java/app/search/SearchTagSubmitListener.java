/*
 * Puts a saved search term into the activity's search field, submits it at once, and then clears
 * the field's focus.
 */
package app.search;

import android.view.View;

import com.velrevio.groupsforwhatsapp.home.SearchActivity;

public final class SearchTagSubmitListener implements View.OnClickListener {
    public final SearchActivity.SuggestionAdapter adapter;
    public final SearchText tag;

    public SearchTagSubmitListener(SearchActivity.SuggestionAdapter adapter, SearchText tag) {
        this.adapter = adapter;
        this.tag = tag;
    }

    @Override
    public final void onClick(View v) {
        String tagText = this.tag.text;
        // true submits the query, firing the view's query listener as if search had been pressed.
        this.adapter.activity.searchView.setQuery(tagText, true);
        this.adapter.activity.searchView.clearFocus();
    }
}
