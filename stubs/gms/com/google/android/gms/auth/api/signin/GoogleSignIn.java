// Stand-in for Google Sign-In (the real one needs Google's sign-in service, which does not run here): it reads the
// account from the result intent and remembers it for the running application until signOut.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Entry points of Google Sign-In. */
public final class GoogleSignIn {
    static GoogleSignInAccount signedIn;
    private static Context signedInApp;

    private GoogleSignIn() {
    }

    /** A new application (process) starts signed out. */
    private static void bind(Context context) {
        Context app = context.getApplicationContext();
        if (app != signedInApp) {
            signedInApp = app;
            signedIn = null;
        }
    }

    /**
     * options is ignored here, while the SDK's client asks for what the options name, such as an
     * email or an ID token.
     */
    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        bind(context);
        return new GoogleSignInClient(context);
    }

    /** The account of the last successful sign-in of this application, or null. */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        bind(context);
        return signedIn;
    }

    /** The account in the sign-in result, or the result's status as an ApiException. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        GoogleSignInAccount account = data == null ? null : data.getParcelableExtra("googleSignInAccount");
        if (account == null) {
            Status status = data == null ? null : data.getParcelableExtra("googleSignInStatus");
            return Tasks.forException(new ApiException(status != null ? status : Status.RESULT_INTERNAL_ERROR));
        }
        signedIn = account;
        return Tasks.forResult(account);
    }
}
