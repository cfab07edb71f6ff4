/*
 * View click handler that starts the search screen on top of the held activity.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.velrevio.groupsforwhatsapp.MainActivity;
import com.velrevio.groupsforwhatsapp.home.SearchActivity;

public final class OpenSearchClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public OpenSearchClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        // The search screen opens without the usual transition.
        Intent intent = new Intent(activity, SearchActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // The intent names SearchActivity explicitly, so no chooser appears, and the current
        // activity stays below it because finish() is not called.
        activity.startActivity(intent);
    }
}
