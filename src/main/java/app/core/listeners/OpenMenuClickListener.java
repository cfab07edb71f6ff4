/*
 * One instance both opens the popup menu and receives its item clicks. The view that was tapped is
 * remembered as the anchor, so entries that reuse the home screen's View listeners get the
 * original button. The share entry builds a plain-text send intent. The other entries delegate to
 * existing listeners.
 */
package app.core.listeners;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import app.listeners.OpenSearchClickListener;
import app.listeners.RateDialogListener;
import com.velrevio.groupsforwhatsapp.MainActivity;
import com.velrevio.groupsforwhatsapp.R;

/**
 * Click handler on showmenu that opens the app menu: search, share the app, privacy policy and
 * rate. Each entry runs the action the home screen already has for it.
 */
public final class OpenMenuClickListener implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {
    public final MainActivity activity;
    /**
     * Set on each onClick and null until onClick has run. onMenuItemClick passes it on to
     * listeners that take a view.
     */
    public View anchor;

    public OpenMenuClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        this.anchor = view;
        PopupMenu popupMenu = new PopupMenu(this.activity, view);
        popupMenu.inflate(R.menu.main_menu);
        // Registering this object routes the chosen item back to onMenuItemClick below.
        popupMenu.setOnMenuItemClickListener(this);
        popupMenu.show();
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_search:
                // Reuses the home screen's search listener instead of repeating its logic, handing
                // it the remembered anchor.
                new OpenSearchClickListener(activity).onClick(this.anchor);
                return true;
            case R.id.menu_share:
                // The share link is the one Reciver stores under defaultfordownload, else the store page.
                String downloadUrl = activity.prefs.getString("defaultfordownload", "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
                Intent intent = new Intent("android.intent.action.SEND");
                // The shared text is the moregroup string, then a newline and a space, then the
                // link.
                intent.putExtra("android.intent.extra.TEXT", activity.getString(R.string.moregroup) + "\n " + downloadUrl);
                intent.setType("text/plain");
                // createChooser makes the system always show the app picker, titled with the
                // sharegrop string.
                activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.sharegrop)));
                return true;
            case R.id.menu_privacy:
                new OpenPrivacyClickListener(activity).onClick(this.anchor);
                return true;
            case R.id.menu_rate:
                // The same rate dialog as the start-up prompt; the dialog argument is not used.
                new RateDialogListener(activity).onClick(null, 0);
                return true;
            default:
                // An unknown id leaves the event unconsumed.
                return false;
        }
    }
}
