package app.groupedit;

import android.content.Context;
import android.view.View;

import com.velrevio.groupsforwhatsapp.R;

import java.util.Objects;

/**
 * Shows a logout confirmation dialog.
 */
public final class LogoutClickListener implements View.OnClickListener {
    public final SignInFragment fragment;
    public final Context context;

    public LogoutClickListener(SignInFragment homeFragment, Context context) {
        this.fragment = homeFragment;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        SignInFragment homeFragment = this.fragment;
        Context context = this.context;
        Objects.requireNonNull(homeFragment);
        b.b.c.h_2.a_2 logout = new b.b.c.h_2.a_2(context);
        logout.a.d = "Log Out";
        logout.b(R.string.sure_log_out);
        // OK hands over to ConfirmLogoutListener, and cancel goes to the shared
        // CancelLogoutListener.INSTANCE.
        ConfirmLogoutListener confirmListener = new ConfirmLogoutListener(homeFragment, context);
        logout.e(android.R.string.ok, confirmListener);
        logout.d(homeFragment.getString(android.R.string.cancel), CancelLogoutListener.INSTANCE);
        logout.h();
    }
}
