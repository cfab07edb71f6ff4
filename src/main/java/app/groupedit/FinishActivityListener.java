/*
 * Click handler that closes the favourites activity by calling finish on it, whichever view was
 * clicked.
 */
package app.groupedit;

import android.view.View;

import com.velrevio.groupsforwhatsapp.notifications.FavoriteActivity;

public final class FinishActivityListener implements View.OnClickListener {
    public final FavoriteActivity activity;

    public FinishActivityListener(FavoriteActivity favoriteActivity) {
        this.activity = favoriteActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
