/*
 * Click handler that opens FavoriteActivity from the sign-in fragment, using the fragment's host
 * activity as the intent's context.
 */
package app.groupedit;

import android.content.Intent;
import android.view.View;

import com.velrevio.groupsforwhatsapp.notifications.FavoriteActivity;

public final class OpenFavoritesListener implements View.OnClickListener {
    public final SignInFragment fragment;

    public OpenFavoritesListener(SignInFragment signInFragment) {
        this.fragment = signInFragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.startActivity(new Intent(fragment.getActivity(), FavoriteActivity.class));
    }
}
