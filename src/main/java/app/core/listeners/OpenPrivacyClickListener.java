/*
 * Launches an ACTION_VIEW intent for a fixed privacy-policy address, and the system picks the app
 * that opens it.
 */
package app.core.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.velrevio.groupsforwhatsapp.MainActivity;

/**
 * Opens the privacy-policy page in a viewer.
 */
public final class OpenPrivacyClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public OpenPrivacyClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        // The address is fixed, like the website address in OpenWebsiteClickListener.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://groups-site.example/privacy"));
        // The view argument is ignored, which is why OpenMenuClickListener can call onClick with
        // its own anchor.
        activity.startActivity(intent);
    }
}
