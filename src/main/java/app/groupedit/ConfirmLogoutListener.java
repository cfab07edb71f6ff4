/*
 * Logs out in order: end the Parse session, call the fragment's sign-in helper with false, remove
 * the stored profile keys, switch the views and empty the group list.
 */
package app.groupedit;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.parse.ParseUser;

/**
 * Positive button of the logout dialog: logs out of Parse and Google, forgets the profile name and
 * photo, and shows the signed-out views.
 */
public final class ConfirmLogoutListener implements DialogInterface.OnClickListener {
    public final SignInFragment fragment;
    public final Context context;

    public ConfirmLogoutListener(SignInFragment signInFragment, Context context) {
        this.fragment = signInFragment;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ParseUser.logOut();
        fragment.startSignIn(context, false);
        // Both keys are removed in one apply, so neither the name nor the photo is found
        // afterwards.
        fragment.prefs.edit().remove("profilename").remove("progileimage").apply();
        fragment.updateSignInViews(View.VISIBLE, View.GONE, context);
        fragment.clearGroupList();
    }
}
