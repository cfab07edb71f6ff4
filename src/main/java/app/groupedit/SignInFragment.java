/*
 * Shows an account header and the signed-in user's groups in one list. onCreateView builds the
 * adapter, inflates the header and picks the signed-in or signed-out state from the current Parse
 * user. The sign-in button starts the Google flow. onActivityResult stores the account's name and
 * photo in preferences and logs into Parse through LoginCallback, which calls loadGroups.
 * loadGroups starts a server fetch that inserts groups locally and observes the local table by
 * Google id, so the list refreshes whenever those rows change.
 */
package app.groupedit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.velrevio.groupsforwhatsapp.R;
import com.parse.ParseACL;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

public class SignInFragment extends Fragment {
    /**
     * Header view above the group rows that holds the profile, sign-in and logout controls; it is
     * replaced each time the view is created.
     */
    @SuppressLint("InflateParams")
    public View signInView;
    public SharedGroupAdapter adapter;
    /**
     * The local query currently observed, kept so the next loadGroups call can detach its
     * observers before attaching new ones.
     */
    public LiveData<List<GroupItem>> groupsLive;
    /**
     * Holds the profile name and image under the keys read in updateSignInViews; it is set only
     * when a context is present in onCreateView.
     */
    public SharedPreferences prefs;

    /**
     * Empties the adapter's data when it has rows and otherwise only asks the adapter to redraw;
     * before the adapter exists it does nothing.
     */
    public final void clearGroupList() {
        SharedGroupAdapter adapter = this.adapter;
        if (adapter != null) {
            if (adapter.getData().size() > 0) {
                adapter.getData().clear();
            } else if (adapter.getData().size() == 0) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Needs both a Google id and a current Parse user; without them only the old observers are
     * removed and nothing loads. Repeated calls do not stack observers, because the previous
     * LiveData's observers on the view lifecycle owner are removed first.
     */
    public final void loadGroups(String googleId) {
        GroupViewModel groupViewModel = new ViewModelProvider(this).get(GroupViewModel.class);
        LiveData<List<GroupItem>> liveData = groupsLive;
        if (liveData != null) {
            // Detach every observer bound to the view lifecycle owner
            liveData.removeObservers(getViewLifecycleOwner());
        }
        if (googleId == null) {
            // Fall back to the last signed-in Google account; without one no groups load
            GoogleSignInAccount lastAccount = GoogleSignIn.getLastSignedInAccount(requireContext());
            if (lastAccount != null) {
                googleId = lastAccount.getId();
            }
        }
        if (googleId != null && ParseUser.getCurrentUser() != null) {
            clearGroupList();
            ParseUser currentUser = ParseUser.getCurrentUser();
            if (currentUser != null) {
                // Results arrive asynchronously in LoadGroupsCallback, which inserts them locally;
                // the list receives them through the local observer below, not directly.
                currentUser.getRelation("accept").getQuery().findInBackground(new LoadGroupsCallback(groupViewModel, googleId));
            }
            // The view model and this fragment hold the same LiveData, so both see the rows for
            // this Google id.
            LiveData<List<GroupItem>> dbGroups = groupViewModel.repository.groupDao.observeByGoogleId(googleId);
            groupViewModel.groupsLiveData = dbGroups;
            this.groupsLive = dbGroups;
            if (dbGroups != null) {
                dbGroups.observe(getViewLifecycleOwner(), new GroupListObserver(this));
            }
        }
    }

    /**
     * With true, opens the Google sign-in screen, whose result returns to onActivityResult under
     * request code 6245; with false, signs the Google client out instead.
     */
    public final void startSignIn(Context context, boolean startActivityForResult) {
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build();
        GoogleSignInClient signInClient = GoogleSignIn.getClient(context, options);
        if (startActivityForResult) {
            Intent intent = signInClient.getSignInIntent();
            startActivityForResult(intent, 6245);
            return;
        }
        signInClient.signOut();
    }

    /**
     * Switches the header between states: VISIBLE, GONE shows the sign-in button and hides the
     * logout, add-group and divider views, while GONE, VISIBLE does the reverse. The signed-in
     * case also calls loadGroups with null, so the last Google account supplies the id.
     */
    public final void updateSignInViews(int signInButtonVisibility, int logoutButtonVisibility, Context context) {
        if (signInButtonVisibility == View.VISIBLE) {
            SharedGroupAdapter adapter = this.adapter;
            // In the signed-out state, any listed groups are dropped from the adapter data.
            if (adapter != null && adapter.getData().size() > 0) {
                adapter.getData().clear();
            }
        } else {
            loadGroups(null);
        }
        // Name and image come from preferences written after a successful sign-in, with the
        // default user string and the text null as fallbacks.
        String profileName = this.prefs.getString("profilename", getString(R.string.user));
        TextView textView = this.signInView.findViewById(R.id.textView);
        YoYo.with(Techniques.SlideInDown).duration(1000).playOn(textView);
        textView.setText(profileName);
        String profileImage = this.prefs.getString("progileimage", "null");
        // An image value containing null, including the default, leaves the current avatar as it
        // is.
        if (!profileImage.contains("null") && getContext() != null) {
            Glide.with(getContext()).load(profileImage).centerCrop().placeholder(R.drawable.ic_user2).into((ImageView) signInView.findViewById(R.id.imageView2));
        }
        View signInButton = signInView.findViewById(R.id.sign_in_button);
        signInButton.setVisibility(signInButtonVisibility);
        YoYo.with(Techniques.SlideInUp).duration(1000).playOn(signInButton);
        View logoutButton = signInView.findViewById(R.id.logouut);
        logoutButton.setVisibility(logoutButtonVisibility);
        YoYo.with(Techniques.SlideInUp).duration(1000).playOn(logoutButton);
        TextView firstLoginText = signInView.findViewById(R.id.textView6);
        // The message under the header depends only on whether the sign-in button is shown.
        firstLoginText.setText(signInButtonVisibility == View.VISIBLE ? getString(R.string.firstlogin) : getString(R.string.now_you_can));
        YoYo.with(Techniques.SlideInUp).duration(1000).playOn(firstLoginText);
        View divider = signInView.findViewById(R.id.view);
        divider.setVisibility(logoutButtonVisibility);
        YoYo.with(Techniques.SlideInUp).duration(1000).playOn(divider);
        View addYourGroupBtn = signInView.findViewById(R.id.addyourgroup);
        addYourGroupBtn.setOnClickListener(new OpenAddGroupListener(this));
        addYourGroupBtn.setVisibility(logoutButtonVisibility);
        YoYo.with(Techniques.SlideInUp).duration(1000).playOn(addYourGroupBtn);
        // Listeners are set again on every call, and each new one replaces the earlier one on the
        // same view.
        signInView.findViewById(R.id.logouut).setOnClickListener(new LogoutClickListener(this, context));
        signInView.findViewById(R.id.sign_in_button).setOnClickListener(new RefreshClickListener(this, context));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notifications, container, false);

        RecyclerView recyclerView = view.findViewById(R.id.userrecycer);
        Context context = getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);
        // The adapter starts with an empty list; groups arrive later through loadGroups and the
        // observer it attaches.
        this.adapter = new SharedGroupAdapter(0, new ArrayList<>(), context);
        recyclerView.setAdapter(this.adapter);
        if (context != null) {
            this.prefs = context.getSharedPreferences(getString(R.string.saveprefer), Context.MODE_PRIVATE);
        }
        // Remove a previously added header view before inflating a new one
        if (this.signInView != null) {
            this.adapter.removeHeaderView(this.signInView);
        }
        // The header is inflated with a null parent, so its layout params are set explicitly on
        // the next line to fill the width.
        this.signInView = LayoutInflater.from(context).inflate(R.layout.fragment_signup, null);
        this.signInView.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (getActivity() != null) {
            this.signInView.findViewById(R.id.editprofile).setOnClickListener(new OpenFavoritesListener(this));
        }
        // Add the sign-in view as the adapter's header
        this.adapter.addHeaderView(this.signInView);
        // A logged-in Parse user becomes the owner in the default ACL for new objects, and the
        // header opens in the signed-in state.
        if (ParseUser.getCurrentUser() != null) {
            ParseACL.setDefaultACL(new ParseACL(ParseUser.getCurrentUser()), true);
            updateSignInViews(View.GONE, View.VISIBLE, context);
        } else {
            updateSignInViews(View.VISIBLE, View.GONE, context);
        }
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for the request code used by startSignIn are handled.
        if (requestCode == 6245) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when sign-in fails or is cancelled, and the catch
                // below then leaves the header unchanged.
                GoogleSignInAccount signedInAccount = task.getResult(ApiException.class);
                // A missing account, account id or header view skips the whole update.
                if (!(signedInAccount == null || signedInAccount.getId() == null || signInView == null)) {
                    // Switching to signed-in calls loadGroups, which loads nothing if no Parse
                    // user is logged in yet; the login below then calls loadGroups again through
                    // LoginCallback.
                    updateSignInViews(View.GONE, View.VISIBLE, getContext());
                    String displayName = signedInAccount.getDisplayName();
                    if (displayName != null) {
                        ((TextView) signInView.findViewById(R.id.textView)).setText(displayName);
                        // Saved so the name can be shown again by updateSignInViews on later
                        // launches without a new sign-in.
                        prefs.edit().putString("profilename", signedInAccount.getDisplayName()).apply();
                    }
                    if (signedInAccount.getPhotoUrl() != null && getContext() != null) {
                        Glide.with(getContext()).load(signedInAccount.getPhotoUrl()).centerCrop()
                                .placeholder(R.drawable.ic_user2).into((ImageView) signInView.findViewById(R.id.imageView2));
                        prefs.edit().putString("progileimage", signedInAccount.getPhotoUrl().toString()).apply();
                    }
                    String accountId = signedInAccount.getId();
                    if (accountId != null) {
                        // The Parse password is derived from the Google account id
                        String password = Base64.encodeToString(PasswordDigest.digest(accountId), Base64.NO_PADDING);
                        ParseUser.logInInBackground(accountId, password, new LoginCallback(this, accountId, password));
                    }
                }
            } catch (ApiException ignored) {
            }
        }
    }

    public static final int DEFAULT_FLAG = 0;
}
