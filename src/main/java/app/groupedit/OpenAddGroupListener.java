/*
 * Click handler that starts the addgroup activity from the sign-in fragment with no extras, unlike
 * the edit path in SharedGroupMenuListener, which passes the item as room.
 */
package app.groupedit;

import android.content.Intent;
import android.view.View;

import com.velrevio.groupsforwhatsapp.notifications.addgroup;

public final class OpenAddGroupListener implements View.OnClickListener {
    public final SignInFragment fragment;

    public OpenAddGroupListener(SignInFragment signInFragment) {
        this.fragment = signInFragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.startActivity(new Intent(fragment.getContext(), addgroup.class));

    }
}
