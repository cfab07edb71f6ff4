package app.groupedit;

import com.parse.LogInCallback;
import com.parse.ParseACL;
import com.parse.ParseException;
import com.parse.ParseUser;

public class LoginCallback implements LogInCallback {
    public final SignInFragment fragment;
    public final String username;
    public final String password;

    public LoginCallback(SignInFragment frag, String login, String pword) {
        this.fragment = frag;
        this.username = login;
        this.password = pword;
    }

    @Override
    public void done(ParseUser o, ParseException error) {
        ParseUser objectLogin = (ParseUser) o;
        if (objectLogin == null) {
            // No account yet for these credentials: register one
            ParseUser parseUser = new ParseUser();
            parseUser.setUsername(this.username);
            parseUser.setPassword(this.password);
            parseUser.signUpInBackground(new SignUpUserCallback(this, parseUser));
        } else {
            objectLogin.setACL(new ParseACL(objectLogin));
            objectLogin.saveEventually();
            SignInFragment frag = fragment;
            frag.getContext();
            frag.loadGroups(username);
        }
    }


}
