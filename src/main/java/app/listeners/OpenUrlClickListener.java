/*
 * View click handler that opens the third entry of a supplied string array as a URI through a
 * generic view intent.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.velrevio.groupsforwhatsapp.MainActivity;

public final class OpenUrlClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final String[] urls;

    public OpenUrlClickListener(MainActivity mainActivity, String[] urls) {
        this.activity = mainActivity;
        this.urls = urls;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent("android.intent.action.VIEW");
        // Only index 2 is read, so the array needs at least three entries or the click throws
        // ArrayIndexOutOfBoundsException.
        intent.setData(Uri.parse(urls[2]));
        activity.startActivity(intent);
    }
}
