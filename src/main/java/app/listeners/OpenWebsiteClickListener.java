/*
 * View click handler that opens a fixed web address through a generic view intent, letting the
 * system choose the handling app.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.velrevio.groupsforwhatsapp.MainActivity;

public final class OpenWebsiteClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public OpenWebsiteClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://groups-site.example/groupwaterm"));
        // If no installed app handles the intent, startActivity's ActivityNotFoundException
        // propagates out of the click.
        activity.startActivity(intent);
    }
}
