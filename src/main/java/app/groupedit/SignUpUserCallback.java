/*
 * Sign-up completion for the first sign-in. It reads the fragment and the username from the
 * LoginCallback that created it.
 */
package app.groupedit;

import com.parse.ParseACL;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.SignUpCallback;

/**
 * Runs after a first sign-in registered a new Parse user; on success it does what LoginCallback
 * does after a login.
 */
public class SignUpUserCallback implements SignUpCallback {
    public final LoginCallback outer;
    public final ParseUser user;

    public SignUpUserCallback(LoginCallback loginCallback, ParseUser parseUser) {
        this.outer = loginCallback;
        this.user = parseUser;
    }

    @Override
    public void done(ParseException e) {
        if (e == null) {
            // ParseACL(user) gives read and write access on the row to this user alone.
            // saveEventually stores it whenever the network allows.
            user.setACL(new ParseACL(user));
            user.saveEventually();
            // An error leaves the fragment as it is; only a successful sign-up loads the groups.
            outer.fragment.loadGroups(outer.username);
        }
    }
}
