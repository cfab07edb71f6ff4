/*
 * Runs the home screen: it wires a tabbed pager, search, menu and an add-group button, then takes
 * the user through a policy dialog, location consent, a rating prompt and an update notice, all
 * driven by values in shared preferences. Location goes from a Dexter permission request to the
 * fused client's last known fix, then to a cached "lat>>lon" string, then to a settings check
 * followed by live updates. Every fix goes through applyLocation, which stores a ParseGeoPoint on
 * HomeViewModel and calls loadMore(0). The prompt and location methods read prefs, which onCreate
 * assigns, so they depend on onCreate having run first.
 */
package com.velrevio.groupsforwhatsapp;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import app.core.listeners.AcceptLocationListener;
import app.core.listeners.AcceptPolicyClickListener;
import app.core.listeners.ActivityCancelListener;
import app.listeners.ActivityConfirmListener;
import app.core.listeners.DeclineLocationListener;
import app.core.listeners.DeclineRetryListener;
import app.core.listeners.DontShowListener;
import app.listeners.FinishClickListener;
import app.listeners.ListObserver;
import app.listeners.CancelDialogListener;
import app.listeners.OneTimeAskListener;
import app.core.listeners.OpenMenuClickListener;
import app.core.listeners.OpenPrivacyClickListener;
import app.listeners.OpenSearchClickListener;
import app.listeners.OpenUrlClickListener;
import app.listeners.OpenWebsiteClickListener;
import app.core.listeners.PageTransformer;
import app.listeners.RateDialogListener;
import app.core.listeners.RequestLocationRunnable;
import app.core.listeners.RetryLocationListener;
import app.listeners.SwitchTabClickListener;
import app.listeners.TabTitleProvider;
import app.core.listeners.pages.adapters.PagerAdapter;
import app.search.HomeViewModel;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.BaseMultiplePermissionsListener;
import com.parse.ParseGeoPoint;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MainActivity extends AppCompatActivity {
    /**
     * Created in onCreate before anything else, so the location paths can use it. They still
     * null-check it before storing a location or calling loadMore(0).
     */
    public HomeViewModel viewModel;
    /**
     * Set to true just before each loadMore(0) call made in this class, whichever path triggered
     * the load.
     */
    public boolean listRequested;
    public List<String> favoriteIds;
    /**
     * Kept as a field so onBackPressed and the login dialog's SwitchTabClickListener can change
     * the current page.
     */
    public ViewPager2 viewPager;
    public static final int DEFAULT_VALUE = 0;
    public boolean pendingRequest;

    // Preferências e cliente de localização
    public SharedPreferences prefs;
    public FusedLocationProviderClient locationClient;

    /**
     * Replaced each time requestLocationUpdates runs. Holding it here lets the callback unregister
     * itself after a fix and lets onDestroy unregister it if no fix ever arrived.
     */
    public LocationCallback locationCallback;

    // Guarda a localização no ViewModel e recarrega a lista
    public static void applyLocation(MainActivity mainActivity, Location location) {
        // With no view model the fix is dropped entirely. The location argument is dereferenced,
        // so callers must pass a non-null Location, and both callers here check for that first.
        if (mainActivity.viewModel != null) {
            ParseGeoPoint geoPoint = new ParseGeoPoint(location.getLatitude(), location.getLongitude());
            mainActivity.listRequested = true;
            mainActivity.viewModel.location = geoPoint;
            mainActivity.viewModel.loadMore(0);
        }
    }


    /**
     * Builds a low-power request with a 10 s interval and a 5 s fastest interval, then asks Play
     * services whether the device settings can satisfy it.
     */
    public final void checkLocationSettings() {
        LocationRequest request = LocationRequest.create();
        request.setInterval(10000L);
        request.setFastestInterval(5000L);
        request.setPriority(LocationRequest.PRIORITY_LOW_POWER);
        ArrayList<LocationRequest> requestList = new ArrayList<>();
        requestList.add(request);

        SettingsClient client = new SettingsClient(this);
        LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder().addAllLocationRequests(requestList).build();
        Task<LocationSettingsResponse> response = client.checkLocationSettings(settingsRequest);
        response.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse result) {
                // When settings are already adequate, RequestLocationRunnable is scheduled 10.5 s
                // later, just past one 10 s update interval. Live updates start immediately on the
                // next line.
                new Handler().postDelayed(new RequestLocationRunnable(MainActivity.this), 10500);
                requestLocationUpdates();
            }
        });
        // Only resolvable failures get a system dialog, whose answer comes back through
        // onActivityResult with code 1325. Any other failure ends the flow silently, with no list
        // load from this path.
        response.addOnFailureListener(this, e -> {
            if (e instanceof ResolvableApiException) {
                try {
                    ResolvableApiException resolvable = (ResolvableApiException) e;
                    // Lança o diálogo do sistema para obter a resposta ("OK" ou "Cancelar")
                    resolvable.startResolutionForResult(this, 1325);
                } catch (IntentSender.SendIntentException sendEx) {
                    // Não faz nada se a tentativa de exibir o diálogo falhar.
                }
            }
        });
    }

    public final void showStartupPrompts() {
        // Instancia o cliente de localização, independentemente do fluxo de permissão.
        // requestLocationPermissions and requestLocationUpdates use locationClient without a null
        // check, so it is created before any branch.
        locationClient = new FusedLocationProviderClient(this);


        // "itsaccept" defaults to true and is cleared only when Dexter reports all permissions
        // granted. From then on, startup skips this dialog and goes to checkLocationPreference.
        if (prefs.getBoolean("itsaccept", true)) {
            // "onetimeask" works as a small state value. 1 skips the dialog and loads the list
            // without a location. 2 shows the dialog with an extra "don't show" button. Any other
            // value, including the default 0, shows it with just yes and no.
            int oneTime = prefs.getInt("onetimeask", 0);
            if (oneTime != 1) {
                AlertDialog.Builder builderpermission = new AlertDialog.Builder(this);
                builderpermission.setTitle(getString(R.string.location));
                builderpermission.setMessage(R.string.for_find);

                // Adiciona opção "Não perguntar novamente"
                if (oneTime == 2) {
                    builderpermission.setNeutralButton(getString(R.string.dontsow), new OneTimeAskListener(this));
                }

                builderpermission.setPositiveButton(android.R.string.yes, new AcceptLocationListener(this));
                builderpermission.setNegativeButton(android.R.string.no, new DeclineLocationListener(this));
                builderpermission.show();
            } else {
                // ONE_TIME (1): Apenas prossegue
                if (viewModel != null) {
                    listRequested = true;
                    viewModel.loadMore(0);
                }
            }
        } else {
            // Delega para a checagem da preferência de localização.
            checkLocationPreference();
        }

        // --- CONFIGURAÇÕES UI, CONTADOR E MENSAGEM AO USUÁRIO ---
        findViewById(R.id.showmenu).setOnClickListener(new OpenMenuClickListener(this));

        // This is a launch counter. The first call reads 0 and writes 1, so the rating dialog
        // appears on the sixth call, when 5 is read. This method only ever increments the value,
        // so later calls read 6, 7 and so on and skip the dialog.
        int numforrate = prefs.getInt("numforrate", 0);
        if (numforrate == 5) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.how_app);
            builder.setMessage(R.string.are_you_enjoy);

            builder.setPositiveButton(R.string.yesim, new RateDialogListener(this));
            builder.setNegativeButton(R.string.noimnot, null);

            builder.show();
        }
        prefs.edit().putInt("numforrate", numforrate + 1).apply();

        // Lógica de Atualização
        String updatemsg = prefs.getString("version", "null");
        if (!updatemsg.equals("null")) {
            if (updatemsg.contains(">>>")) {
                String[] updates = updatemsg.split(">>>");
                if (updates.length >= 3) {
                    try {
                        PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                        String versionName = pinfo.versionName;
                        // A mismatch ends the method with no dialog, so the notice appears only
                        // when the stored version equals the installed one. For example,
                        // "2.1>>>msg>>>x" shows "msg" on version 2.1 only. If the package lookup
                        // fails, the comparison is skipped and the dialog is shown.
                        if (!updates[0].equals(versionName)) {
                            return;

                        }
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                    Dialog dialogupdate = new Dialog(this);
                    // The dialog cannot be dismissed with back or an outside tap. The for_dilog2
                    // view's listener, which receives all fields, is its only exit wired here.
                    dialogupdate.setCancelable(false);

                    Window window = dialogupdate.getWindow();
                    // The transparent window lets the custom layout's own background show.
                    // requireNonNull throws if the dialog has no window rather than failing later
                    // at the setLayout call.
                    Objects.requireNonNull(window).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialogupdate.setContentView(R.layout.rateme2);
                    ((TextView) dialogupdate.findViewById(R.id.textupdate)).setText(updates[1]);
                    // Layout size is set after setContentView so the dialog fills the screen width
                    // and wraps its content height.
                    dialogupdate.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

                    dialogupdate.findViewById(R.id.for_dilog2).setOnClickListener(new OpenUrlClickListener(this, updates));

                    dialogupdate.show();
                }
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view model must exist before the Room observer is registered, because the observed
        // LiveData comes from its repository. The observer is bound to this activity's lifecycle,
        // so it stops with the activity.
        viewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        favoriteIds = new ArrayList<>();
        viewModel.repository.roomDao.observeUploadIds().observe(this, new ListObserver(this));


        setContentView(R.layout.activity_main);


        findViewById(R.id.searchstart).setOnClickListener(new OpenSearchClickListener(this));
        PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager(), getLifecycle());
        viewPager = findViewById(R.id.view_pager);



        viewPager.setPageTransformer(new PageTransformer());
        viewPager.setAdapter(adapter);

        // Multiplica por 4 um campo int interno ("mTouchSlop") do RecyclerView do ViewPager2, via reflexão
        try {
            java.lang.reflect.Field recyclerViewField = ViewPager2.class.getDeclaredField("mRecyclerView");
            recyclerViewField.setAccessible(true);
            RecyclerView pagerRecyclerView = (RecyclerView) recyclerViewField.get(viewPager);
            java.lang.reflect.Field touchSlopField = RecyclerView.class.getDeclaredField("mTouchSlop");
            touchSlopField.setAccessible(true);
            int touchSlop = (int) touchSlopField.get(pagerRecyclerView);
            touchSlopField.set(pagerRecyclerView, touchSlop * 4);
        } catch (NoSuchFieldException | IllegalAccessException e) {
        }

        TabLayout tabLayout = findViewById(R.id.tabs);
        TabLayoutMediator mediator = new TabLayoutMediator(
                tabLayout,
                viewPager,
                new TabTitleProvider(this)
        );
        // attach needs the pager to already have an adapter, which is why this runs after
        // setAdapter.
        mediator.attach();
        findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A signed-in Parse user opens the add-group screen directly. Anyone else gets a
                // login prompt whose OK button switches the pager's tab through
                // SwitchTabClickListener.
                if (ParseUser.getCurrentUser() != null) {
                    startActivity(new Intent(MainActivity.this, com.velrevio.groupsforwhatsapp.notifications.addgroup.class));


                } else {

                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setTitle(R.string.login);
                    builder.setMessage(R.string.log_for_generate);


                    builder.setPositiveButton(android.R.string.ok, new SwitchTabClickListener(viewPager));
                    builder.setNegativeButton(getString(android.R.string.cancel), CancelDialogListener.INSTANCE);


                    builder.show();


                }
            }
        });


        // prefs is assigned only here, after the click handlers are wired. showStartupPrompts
        // reads it, so it must not be called before this line.
        prefs = getSharedPreferences(getString(R.string.saveprefer), MODE_PRIVATE);
        // Until "acceptpolicy" is true, a non-cancelable policy dialog is shown in place of the
        // startup prompts. Its accept button receives the dialog itself, its cancel button gets
        // FinishClickListener, and showStartupPrompts is not called from onCreate on this path.
        if (!prefs.getBoolean("acceptpolicy", false)) {
            final Dialog dialogaccept = new Dialog(this);
            Window window = dialogaccept.getWindow();
            Objects.requireNonNull(window).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogaccept.setContentView(R.layout.rateme3);
            dialogaccept.setCancelable(false);
            dialogaccept.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialogaccept.findViewById(R.id.accpetitpol).setOnClickListener(new AcceptPolicyClickListener(this, dialogaccept));

            dialogaccept.findViewById(R.id.textView10).setOnClickListener(new OpenPrivacyClickListener(this));
            dialogaccept.findViewById(R.id.textView15).setOnClickListener(new OpenWebsiteClickListener(this));

            dialogaccept.findViewById(R.id.cancepoli).setOnClickListener(new FinishClickListener(this));
            dialogaccept.show();
        } else {
            showStartupPrompts();

        }
    }



    public final void checkLocationPreference() {
        // Se "dontshow" for false, carrega a lista sem pedir permissões
        if (!prefs.getBoolean("dontshow", true)) {

            // Dispara a busca inicial da lista (ViewModel)
            if (viewModel != null) {
                listRequested = true;
                viewModel.loadMore(0);
            }
            return;
        }
        // Caso contrário, pede as permissões de localização
        requestLocationPermissions();
    }


    public void requestLocationUpdates() {
        // These settings match checkLocationSettings, so the request that was checked there is the
        // one actually made.
        LocationRequest request = LocationRequest.create();
        request.setInterval(10000);
        request.setFastestInterval(5000);
        request.setPriority(LocationRequest.PRIORITY_LOW_POWER);

        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {

                if (request == null) return;

                // Each non-null fix in the batch is cached as "lat>>lon", for example
                // "12.5>>-3.2", for requestLocationPermissions to reuse later. It is then applied
                // and the callback is unregistered, so one delivery ends the updates.
                for (Location location : locationResult.getLocations()) {
                    if (location != null) {
                        prefs.edit().putString("lastlcoation", location.getLatitude() + ">>" + location.getLongitude()).apply();
                        applyLocation(MainActivity.this, location);

                        if (locationCallback != null) {
                            // Remove o callback após receber uma localização
                            locationClient.removeLocationUpdates(locationCallback);
                        }
                    }
                }
            }
        };
        // Só pede atualizações se alguma permissão de localização estiver concedida

        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            // With neither fine nor coarse permission granted, no updates are requested. The
            // callback has still been assigned, so onDestroy will still call removeLocationUpdates
            // with it.
            return;
        }

        locationClient.requestLocationUpdates(request, this.locationCallback, null);
    }


    // Pede as permissões de localização com o Dexter

    public final void requestLocationPermissions() {

        // Both permissions are requested together. onPermissionsChecked receives one report for
        // the pair, and only the all-granted case counts as acceptance.
        Dexter.withContext(this)
                .withPermissions(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION

                )


                .withListener(new BaseMultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                        if (multiplePermissionsReport.areAllPermissionsGranted()) {

                            // This repeats the permission check right before getLastLocation.
                            // Although the report said all permissions were granted, the method
                            // returns here if neither is actually held.
                            if (ContextCompat.checkSelfPermission(MainActivity.this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED &&
                                    ContextCompat.checkSelfPermission(MainActivity.this, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }

                            // Clearing "itsaccept" makes later launches skip the consent dialog in
                            // showStartupPrompts and go to checkLocationPreference.
                            prefs.edit().putBoolean("itsaccept", false).apply();


                            locationClient.getLastLocation().addOnSuccessListener(MainActivity.this, new OnSuccessListener<Location>() {
                                @Override
                                public void onSuccess(Location location) {
                                    if (location != null) {
                                        prefs.edit().putString("lastlcoation", location.getLatitude() + ">>" + location.getLongitude()).apply();
                                        applyLocation(MainActivity.this, location);
                                    } else {


                                        // When there is no last known fix, the method falls back
                                        // to the string cached by the update callback or by a
                                        // previous success here. If nothing has been cached, the
                                        // default "null" matches the contains check and the
                                        // settings check runs to get a live fix.
                                        String lastLocation = prefs.getString("lastlcoation", "null");
                                        if (lastLocation.contains("null")) {
                                            checkLocationSettings();
                                        } else if (viewModel != null && lastLocation.contains(">>")) {
                                            String[] latLon = lastLocation.split(">>");
                                            try {
                                                // A cached value whose numbers do not parse is
                                                // ignored, leaving the list unloaded on this path.
                                                ParseGeoPoint parseGeoPoint = new ParseGeoPoint(Double.parseDouble(latLon[0]), Double.parseDouble(latLon[1]));
                                                viewModel.location = parseGeoPoint;
                                                listRequested = true;
                                                viewModel.loadMore(0);

                                            } catch (NumberFormatException numberFormatException) {

                                            }

                                        }


                                    }
                                }
                            });
                        } else {
                            // Any denial sets "itsaccept" back to true, so the next launch shows
                            // the consent dialog again. The retry dialog's title has "2" appended
                            // to the location string.
                            prefs.edit().putBoolean("itsaccept", true).apply();
                            AlertDialog.Builder retryDialog = new AlertDialog.Builder(MainActivity.this);
                            retryDialog.setTitle(MainActivity.this.getString(R.string.location) + "2");
                            retryDialog.setMessage(R.string.for_find);

                            retryDialog.setNeutralButton(MainActivity.this.getString(R.string.dontsow), new DontShowListener(MainActivity.this));

                            retryDialog.setPositiveButton(android.R.string.yes, new RetryLocationListener(MainActivity.this));
                            retryDialog.setNegativeButton(MainActivity.this.getString(android.R.string.no), new DeclineRetryListener(MainActivity.this));

                            retryDialog.show();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        // The request continues straight to the system prompt without showing a
                        // custom rationale.
                        permissionToken.continuePermissionRequest();
                    }
                }).check();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1325 is the code passed to startResolutionForResult in checkLocationSettings. Other
        // request codes, and results other than OK or canceled, are ignored.
        if (requestCode == 1325) { // Resposta ao diálogo de Configurações de Localização
            if (resultCode == RESULT_OK) {
                // Enabling the settings starts live updates directly. Unlike the success path in
                // checkLocationSettings, no delayed RequestLocationRunnable is scheduled here.
                requestLocationUpdates();
            } else if (resultCode == RESULT_CANCELED) {
                AlertDialog.Builder settingsDialog = new AlertDialog.Builder(this);
                settingsDialog.setTitle(R.string.location);
                settingsDialog.setMessage(R.string.for_find);

                settingsDialog.setPositiveButton(android.R.string.ok, new ActivityConfirmListener(this));
                settingsDialog.setNegativeButton(getString(android.R.string.cancel), new ActivityCancelListener(this));

                settingsDialog.show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back returns to the first tab from any other tab, and only leaves the activity from tab
        // 0.
        if (viewPager != null && viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A screen left before its first fix stops listening
        if (locationCallback != null) {
            // locationClient is created whenever showStartupPrompts runs, and only
            // requestLocationUpdates assigns locationCallback, so this call runs only after such a
            // request was made.
            locationClient.removeLocationUpdates(locationCallback);
        }
    }
}
