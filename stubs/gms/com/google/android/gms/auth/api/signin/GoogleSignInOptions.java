// Stand-in for Google Sign-In (the real one needs Google's sign-in service): only the members the app calls.
package com.google.android.gms.auth.api.signin;

/** What a sign-in asks for; this stand-in asks for the account id, name and photo. */
public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    public static class Builder {
        /**
         * Copies nothing from options, unlike the SDK's Builder, which starts from them; build()
         * gives a fresh default.
         */
        public Builder(GoogleSignInOptions options) {
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
