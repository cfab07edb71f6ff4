/*
 * Finishes a Parse login attempt. A null user means the login failed, and a sign-up is tried with
 * the same username and password. A returned user gets an ACL limited to itself and is saved; the
 * fragment then loads groups with the username as the Google id.
 */
package app.groupedit;

import com.parse.LogInCallback;
import com.parse.ParseACL;
import com.parse.ParseException;
import com.parse.ParseUser;

public class LoginCallback implements LogInCallback {
    public final SignInFragment fragment;
    public final String username;
    public final String password;

    public LoginCallback(SignInFragment frag, String username, String password) {
        this.fragment = frag;
        this.username = username;
        this.password = password;
    }

    @Override
    public void done(ParseUser user, ParseException error) {
        if (user == null) {
            // No account yet for these credentials: register one
            ParseUser parseUser = new ParseUser();
            parseUser.setUsername(this.username);
            parseUser.setPassword(this.password);
            parseUser.signUpInBackground(new SignUpUserCallback(this, parseUser));
        } else {
            user.setACL(new ParseACL(user));
            user.saveEventually();
            fragment.loadGroups(username);
        }
    }


}
