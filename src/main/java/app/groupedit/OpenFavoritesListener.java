package app.groupedit;

import android.content.Intent;
import android.view.View;

import com.velrevio.groupsforwhatsapp.notifications.FavoriteActivity;

import java.util.Objects;

/**
 * Opens FavoriteActivity from the sign-in fragment.
 */
public final class OpenFavoritesListener implements View.OnClickListener {
    public final SignInFragment fragment;

    public OpenFavoritesListener(SignInFragment signInFragment) {
        this.fragment = signInFragment;
    }

    @Override
    public final void onClick(View view) {
        SignInFragment signInFragment = this.fragment;
        Objects.requireNonNull(signInFragment);
        // The fragment must be attached, because getActivity() is null otherwise.
        signInFragment.startActivity(new Intent(signInFragment.getActivity(), FavoriteActivity.class));
    }
}
