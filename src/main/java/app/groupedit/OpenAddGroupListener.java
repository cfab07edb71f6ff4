package app.groupedit;

import android.content.Intent;
import android.view.View;

import com.velrevio.groupsforwhatsapp.notifications.addgroup;

import java.util.Objects;

/**
 * Opens addgroup with no extras, unlike the edit menu, which passes the item under "room".
 */
public final class OpenAddGroupListener implements View.OnClickListener {
    public final SignInFragment fragment;

    public OpenAddGroupListener(SignInFragment signInFragment) {
        this.fragment = signInFragment;
    }

    @Override
    public final void onClick(View view) {
        SignInFragment signInFragment = this.fragment;
        Objects.requireNonNull(signInFragment);
        // The fragment must be attached, because getContext() is null otherwise.
        signInFragment.startActivity(new Intent(signInFragment.getContext(), addgroup.class));

    }
}
