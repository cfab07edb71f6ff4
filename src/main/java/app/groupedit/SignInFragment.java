package app.groupedit;

import android.accounts.Account;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.velrevio.groupsforwhatsapp.R;
import com.parse.ParseACL;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class SignInFragment extends Fragment {
    @SuppressLint("InflateParams")
    public View signInView;
    public SharedGroupAdapter adapter;
    public LiveData<List<GroupItem>> groupsLive;
    public SharedPreferences prefs;

    public final void clearGroupList() {
        SharedGroupAdapter adapter = this.adapter;
        if (adapter != null) {
            if (adapter.c_4.size() > 0) {
                adapter.c_4.clear();
            } else if (adapter.c_4.size() == 0) {
                adapter.z(0);
            }
        }
    }

    public final void loadGroups(String str) {
        GroupViewModel groupViewModel = new b.r.a0(this).a(GroupViewModel.class);
        LiveData<List<GroupItem>> liveData = groupsLive;
        if (liveData != null) {
            // Detach every observer bound to the view lifecycle owner
            b.r.k lifecycleOwner = getViewLifecycleOwner();
            LiveData.a("removeObservers");
            Iterator it = liveData.c_4.iterator();
            while (true) {
                b.c.a.b.b_2.e_2 iterator = (b.c.a.b.b_2.e_2) it;
                if (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    if (((LiveData.c_2) entry.getValue()).j(lifecycleOwner)) {
                        liveData.h((b.r.r<List<GroupItem>>) (b.r.r) entry.getKey());
                    }
                } else {
                    break;
                }
            }
        }
        if (str == null) {
            // Fall back to the last signed-in Google account
            c.e.b.b.b.a.d.c.n storage = c.e.b.b.b.a.d.c.n.b(requireContext());
            GoogleSignInAccount lastAccount;
            synchronized (storage) {
                lastAccount = storage.c_4;
            }
            Objects.requireNonNull(lastAccount);
            str = lastAccount.m;
        }
        if (str != null && ParseUser.getCurrentUser() != null) {
            clearGroupList();
            Objects.requireNonNull(groupViewModel);
            ParseUser currentUser = ParseUser.getCurrentUser();
            if (currentUser != null) {
                currentUser.getRelation("accept").getQuery().findInBackground(new LoadGroupsCallback(groupViewModel, str));
            }
            LiveData<List<GroupItem>> DbGrouplive = groupViewModel.repository.groupDao.getGroupsByUser(str);
            groupViewModel.groupsLiveData = DbGrouplive;
            this.groupsLive = DbGrouplive;
            if (DbGrouplive != null) {
                DbGrouplive.d(getViewLifecycleOwner(), new GroupListObserver(this));
            }
        }
    }

    public final void startSignIn(Context context, boolean startActivityForResult) {
        GoogleSignInOptions gso = GoogleSignInOptions.p;

        new HashSet<>();
        new HashMap<>();
        Objects.requireNonNull(gso, "null reference");
        HashSet scopes = new HashSet(gso.s);
        boolean serverAuthCodeRequested = gso.v;
        boolean forceCodeForRefreshToken = gso.w;
        boolean idTokenRequested = gso.u;
        String serverClientId = gso.x;
        Account account = gso.t;
        String hostedDomain = gso.y;
        Map<Integer, c.e.b.b.b.a.d.c.a_2> extensions = GoogleSignInOptions.u(gso.z);
        String logSessionId = gso.A;
        if (scopes.contains(GoogleSignInOptions.o)) {
            Scope scope = GoogleSignInOptions.n;
            if (scopes.contains(scope)) {
                scopes.remove(scope);
            }
        }
        if (idTokenRequested && (account == null || !scopes.isEmpty())) {
            scopes.add(GoogleSignInOptions.m);
        }
        GoogleSignInOptions gso2 = new GoogleSignInOptions(3, new ArrayList(scopes), account, idTokenRequested, serverAuthCodeRequested, forceCodeForRefreshToken, serverClientId, hostedDomain, extensions, logSessionId);
        c.e.b.b.b.a.d.a_2 signInClient = new c.e.b.b.b.a.d.a_2(context, gso2);
        if (startActivityForResult) {
            Context clientContext = signInClient.a;
            Intent intent;
            // Pick the sign-in intent matching the available implementation
            switch (c.e.b.b.b.a.d.h_2.a[signInClient.e() - 1]) {
                case 1: {
                    GoogleSignInOptions options = signInClient.d;
                    c.e.b.b.b.a.d.c.h_2.a.a("getFallbackSignInIntent()");
                    intent = c.e.b.b.b.a.d.c.h_2.a(clientContext, options);
                    intent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
                    break;
                }
                case 2:
                    intent = c.e.b.b.b.a.d.c.h_2.a(clientContext, signInClient.d);
                    break;
                default: {
                    GoogleSignInOptions options = signInClient.d;
                    c.e.b.b.b.a.d.c.h_2.a.a("getNoImplementationSignInIntent()");
                    intent = c.e.b.b.b.a.d.c.h_2.a(clientContext, options);
                    intent.setAction("com.google.android.gms.auth.NO_IMPL");
                    break;
                }
            }
            startActivityForResult(intent, 6245);
            return;
        }
        signInClient.d();
    }

    public final void updateSignInViews(int signInButtonVisibility, int logoutButtonVisibility, Context context) {
        if (signInButtonVisibility == 0) {
            SharedGroupAdapter adapter = this.adapter;
            if (adapter != null && adapter.c_4.size() > 0) {
                adapter.c_4.clear();
            }
        } else {
            loadGroups(null);
        }
        String string = this.prefs.getString("profilename", getString(R.string.user));
        TextView textView = (TextView) this.signInView.findViewById(R.id.textView);
        YoYo.with(Techniques.SlideInDown).duration(1000).playOn(textView);
        textView.setText(string);
        String string2 = this.prefs.getString("progileimage", "null");
        String str = "null";
        if (!string2.contains(str) && getContext() != null) {
            c.b.a.h_2 c2 = (c.b.a.h_2) ((c.b.a.h_2) c.b.a.b_2.d(getContext()).l(string2).b()).i(R.drawable.ic_user2);
            c2.y((ImageView) signInView.findViewById(R.id.imageView2));
        }
        View signInButtonVisible = signInView.findViewById(R.id.sign_in_button);
        signInButtonVisible.setVisibility(signInButtonVisibility);
        YoYo.with(Techniques.SlideInUp).duration(1000).playOn(signInButtonVisible);
        View logoutButtonVisible = signInView.findViewById(R.id.logouut);
        logoutButtonVisible.setVisibility(logoutButtonVisibility);
        YoYo.with(Techniques.SlideInUp).duration(1000).playOn(logoutButtonVisible);
        TextView firstLoginText = (TextView) signInView.findViewById(R.id.textView6);
        firstLoginText.setText((CharSequence) (signInButtonVisibility == 0 ? getString(R.string.firstlogin) : getString(R.string.now_you_can)));
        YoYo.with(Techniques.SlideInUp).duration(1000).playOn(firstLoginText);
        View divider = signInView.findViewById(R.id.view);
        divider.setVisibility(logoutButtonVisibility);
        YoYo.with(Techniques.SlideInUp).duration(1000).playOn(divider);
        View addYourGroupBtn = signInView.findViewById(R.id.addyourgroup);
        divider.setOnClickListener(new OpenAddGroupListener(this));
        addYourGroupBtn.setVisibility(logoutButtonVisibility);
        YoYo.with(Techniques.SlideInUp).duration(1000).playOn(addYourGroupBtn);
        signInView.findViewById(R.id.logouut).setOnClickListener(new LogoutClickListener(this, context));
        signInView.findViewById(R.id.sign_in_button).setOnClickListener(new RefreshClickListener(this, context));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notifications, container, false);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.userrecycer);
        Context context = getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);
        SharedGroupAdapter adapter2 = new SharedGroupAdapter(0, new ArrayList<>(), context);

        this.adapter = adapter2;
        recyclerView.setAdapter(adapter2);
        if (context != null) {
            this.prefs = context.getSharedPreferences(getString(R.string.saveprefer), 0);
        }
        // Remove a previously added header view before inflating a new one
        View view3 = this.signInView;
        if (view3 != null) {
            SharedGroupAdapter baseQuickAdapter = this.adapter;
            if (baseQuickAdapter.u()) {
                LinearLayout linearLayout = baseQuickAdapter.h;
                if (linearLayout != null) {
                    linearLayout.removeView(view3);
                    LinearLayout linearLayout2 = baseQuickAdapter.h;
                    if (linearLayout2 != null) {
                        if (linearLayout2.getChildCount() == 0) {
                            baseQuickAdapter.f(0);
                        }
                    } else {
                        e.h.b.a_2.e("mHeaderLayout");
                        throw null;
                    }
                } else {
                    e.h.b.a_2.e("mHeaderLayout");
                    throw null;
                }
            }
        }
        this.signInView = LayoutInflater.from(context).inflate(R.layout.fragment_signup, null);
        View view4 = this.signInView;
        view4.setLayoutParams(new ConstraintLayout.a_2(-1, -2));
        if (getActivity() != null) {
            this.signInView.findViewById(R.id.editprofile).setOnClickListener(new OpenFavoritesListener(this));
        }
        // Add the sign-in view as the adapter's header
        SharedGroupAdapter baseQuickAdapter = this.adapter;
        View view5 = this.signInView;
        if (view5 == null) {
            e.h.b.a_2.d("view");
            throw null;
        }
        if (baseQuickAdapter.h == null) {
            LinearLayout linearLayout3 = new LinearLayout(view5.getContext());
            baseQuickAdapter.h = linearLayout3;
            linearLayout3.setOrientation(1);
            LinearLayout linearLayout4 = baseQuickAdapter.h;
            if (linearLayout4 != null) {
                linearLayout4.setLayoutParams(new RecyclerView.n(-1, -2));
            } else {
                e.h.b.a_2.e("mHeaderLayout");
                throw null;
            }
        }
        LinearLayout linearLayout5 = baseQuickAdapter.h;
        if (linearLayout5 != null) {
            int childCount = linearLayout5.getChildCount();
            LinearLayout linearLayout6 = baseQuickAdapter.h;
            if (linearLayout6 != null) {
                linearLayout6.addView(view5, childCount);
                LinearLayout linearLayout7 = baseQuickAdapter.h;
                if (linearLayout7 != null) {
                    if (linearLayout7.getChildCount() == 1) {
                        baseQuickAdapter.a_5.d(0, 1);
                    }
                } else {
                    e.h.b.a_2.e("mHeaderLayout");
                    throw null;
                }
            } else {
                e.h.b.a_2.e("mHeaderLayout");
                throw null;
            }
        } else {
            e.h.b.a_2.e("mHeaderLayout");
            throw null;
        }
        if (ParseUser.getCurrentUser() != null) {
            ParseACL.setDefaultACL(new ParseACL(ParseUser.getCurrentUser()), true);
            updateSignInViews(8, 0, context);
        } else {
            updateSignInViews(0, 8, context);
        }
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 6245) {
            c.e.b.b.d.o.a_2 logger = c.e.b.b.b.a.d.c.h_2.a;
            c.e.b.b.b.a.d.b_2 signInResult;
            if (data == null) {
                signInResult = new c.e.b.b.b.a.d.b_2(null, Status.n);
            } else {
                Status status = (Status) data.getParcelableExtra("googleSignInStatus");
                GoogleSignInAccount resultAccount = (GoogleSignInAccount) data.getParcelableExtra("googleSignInAccount");
                if (resultAccount == null) {
                    signInResult = new c.e.b.b.b.a.d.b_2(null, status == null ? Status.n : status);
                } else {
                    signInResult = new c.e.b.b.b.a.d.b_2(resultAccount, Status.l);
                }
            }
            GoogleSignInAccount googleSignInAccount = signInResult.m;
            c.e.b.b.l.i<GoogleSignInAccount> task = (!signInResult.l.t() || googleSignInAccount == null)
                    ? c.e.b.b.g.i.x.d(c.e.b.b.d.k.m(signInResult.l))
                    : c.e.b.b.g.i.x.e(googleSignInAccount);
            try {
                GoogleSignInAccount signedInAccount = (GoogleSignInAccount) task.k(c.e.b.b.d.m.b_2.class);
                if (!(signedInAccount == null || signedInAccount.m == null || signInView == null)) {
                    updateSignInViews(8, 0, getContext());
                    String displayName = signedInAccount.p;
                    if (displayName != null) {
                        ((TextView) signInView.findViewById(R.id.textView)).setText(displayName);
                        prefs.edit().putString("profilename", signedInAccount.p).apply();
                    }
                    if (signedInAccount.q != null && getContext() != null) {
                        c.b.a.i requestManager = c.b.a.b_2.d(getContext());
                        Uri uri = signedInAccount.q;
                        Objects.requireNonNull(requestManager);
                        ((c.b.a.h_2) ((c.b.a.h_2) new c.b.a.h_2<>(requestManager.m, requestManager, Drawable.class, requestManager.n).z(uri).b())
                                .i(R.drawable.ic_user2)).y((ImageView) signInView.findViewById(R.id.imageView2));
                        prefs.edit().putString("progileimage", signedInAccount.q.toString()).apply();
                    }
                    String accountId = signedInAccount.m;
                    if (accountId != null) {
                        // The Parse password is derived from the Google account id
                        String password = Base64.encodeToString(PasswordDigest.digest(accountId), 1);
                        ParseUser.logInInBackground(accountId, password, new LoginCallback(this, accountId, password));
                    }
                }
            } catch (c.e.b.b.d.m.b_2 ignored) {
            }
        }
    }

    public static final int DEFAULT_FLAG = 0;
}
