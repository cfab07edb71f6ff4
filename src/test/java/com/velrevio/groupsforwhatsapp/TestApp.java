/*
 * Replaces the Application under Robolectric so that ParseStandInServer starts before the app's
 * own start-up.
 */
package com.velrevio.groupsforwhatsapp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.Uri;

import parseserver.ParseStandInServer;

/**
 * The app as Robolectric runs it: grants the normal permissions that a device grants at install, and starts the
 * stand-in Parse server once, on the address of the app's settings.
 */
public class TestApp extends MyApplication {
    public static ParseStandInServer server;

    @Override
    public void onCreate() {
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        // server is static, so it survives each test's new Application and is started only once
        // per run.
        if (server == null) {
            try {
                // The port and application id come from the app's resources, so requests to the
                // configured server URL reach this server.
                server = ParseStandInServer.start(Uri.parse(getString(R.string.parse_server_url)).getPort(),
                        getString(R.string.parse_application_id));
            } catch (java.io.IOException e) {
                // onCreate cannot throw checked exceptions, so a failed start is rethrown
                // unchecked and stops the run.
                throw new IllegalStateException(e);
            }
        }
        // This call comes last so the server is up and permissions are granted before
        // MyApplication's own start-up.
        super.onCreate();
    }
}
