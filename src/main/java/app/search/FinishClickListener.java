/*
 * Closes the given SearchActivity by calling finish() whenever the view this listener is set on is
 * clicked.
 */
package app.search;

import android.view.View;

import com.velrevio.groupsforwhatsapp.home.SearchActivity;

public final class FinishClickListener implements View.OnClickListener {
    public final SearchActivity activity;

    public FinishClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
