/*
 * Opens the app's own store page when the rate dialog's button is tapped. It tries the store app's
 * market: link first and uses the web page only when no activity can take that link, then closes
 * the dialog the listener was built with.
 */
package app.listeners;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.velrevio.groupsforwhatsapp.MainActivity;

/**
 * Click handler on the rate dialog's "rate now" button: opens the app's store listing and closes
 * the dialog.
 */
public final class RateNowClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final Dialog dialog;

    public RateNowClickListener(MainActivity mainActivity, Dialog dialog) {
        this.activity = mainActivity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Both links use the package name of the running activity, so they point at whatever
        // package the app was built as.
        String packageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            // No store app: the listing opens in a browser instead.
            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
        this.dialog.dismiss();
    }
}
