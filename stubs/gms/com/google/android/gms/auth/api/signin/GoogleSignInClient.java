// Stand-in for Google Sign-In (the real one needs Google's sign-in service, which does not run here): the sign-in
// intent goes nowhere; the account comes back only in a result delivered to the caller's onActivityResult.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Starts a sign-in and signs out. */
public class GoogleSignInClient {
    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").setPackage(context.getPackageName());
    }

    public Task<Void> signOut() {
        // Takes effect at once and never fails; the SDK's sign-out task completes asynchronously.
        GoogleSignIn.signedIn = null;
        return Tasks.forResult(null);
    }
}
