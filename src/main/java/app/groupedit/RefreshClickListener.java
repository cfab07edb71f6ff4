/*
 * Click handler that reruns the sign-in fragment's startSignIn with the stored context and true as
 * second argument, whichever view was clicked.
 */
package app.groupedit;

import android.content.Context;
import android.view.View;

public final class RefreshClickListener implements View.OnClickListener {
    public final SignInFragment fragment;
    public final Context context;

    public RefreshClickListener(SignInFragment signInFragment, Context context) {
        this.fragment = signInFragment;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.startSignIn(this.context, true);
    }
}
