/*
 * Configures the Parse client once per process, before any activity runs, with the application id,
 * client key and server address from string resources; every Parse query in the app goes to that
 * server.
 */
package com.velrevio.groupsforwhatsapp;

import android.app.Application;

import com.parse.Parse;

/** The application: hands the Parse settings (res/values/parse.xml) to the Parse client. */
public class MyApplication extends Application {
    /** True until SearchActivity has shown its interstitial ad once. */
    public static boolean showInterstitialAd = true;

    @Override
    public void onCreate() {
        super.onCreate();
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_application_id))
                .clientKey(getString(R.string.parse_client_key))
                .server(getString(R.string.parse_server_url))
                .build());
    }
}
