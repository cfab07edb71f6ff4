/*
 * Per-row click handler for shared groups that branches on the clicked view's id. Share sends the
 * group as plain text, open chat views the link, and the menu button opens a popup whose choices
 * go to SharedGroupMenuListener. Other ids, such as the image and the name, do nothing.
 */
package app.groupedit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;

import com.velrevio.groupsforwhatsapp.R;

import java.lang.reflect.Field;

public final class SharedGroupClickListener implements View.OnClickListener {
    public final SharedGroupAdapter adapter;
    public final GroupItem item;

    public SharedGroupClickListener(SharedGroupAdapter adapter, GroupItem groupItem) {
        this.adapter = adapter;
        this.item = groupItem;
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.sendmassege) {
            Intent intent = new Intent("android.intent.action.SEND");
            // The store link comes from preferences under defaultfordownload, with a built-in
            // fallback; the text is title, link, the moregroup string, then the store link.
            String shareLink = adapter.context.getSharedPreferences(adapter.context.getString(R.string.saveprefer), Context.MODE_PRIVATE).getString("defaultfordownload", "https://play.google.com/store/apps/details?id=com.velrevio.groupsforwhatsapp");
            intent.putExtra("android.intent.extra.TEXT", item.title + "\n" + item.link + "\n" + adapter.context.getString(R.string.moregroup) + "\n " + shareLink);
            intent.setType("text/plain");
            adapter.context.startActivity(Intent.createChooser(intent, adapter.context.getString(R.string.sharegrop)));
        } else if (id == R.id.openchat) {
            // Any exception while starting the view intent, such as no app for the link, shows the
            // canthandle toast instead.
            try {
                Intent viewIntent = new Intent();
                viewIntent.setAction("android.intent.action.VIEW");
                viewIntent.setData(Uri.parse(item.link));
                adapter.context.startActivity(viewIntent);
            } catch (Exception e) {
                Toast.makeText(adapter.context, R.string.canthandle, Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.menubtn) {
            PopupMenu popupMenu = new PopupMenu(adapter.context, view);
            // Favourite items get pop_up_menu2 and others get pop_up_menu; one listener handles
            // both, matching choices by item id.
            popupMenu.getMenuInflater().inflate(item.favorite ? R.menu.pop_up_menu2 : R.menu.pop_up_menu, popupMenu.getMenu());
            // force the popup to show menu icons through reflection
            try {
                // mPopup is a private field of the AndroidX PopupMenu; if it or setForceShowIcon
                // cannot be reached, the exception is swallowed and the menu shows without icons.
                Field declaredField = PopupMenu.class.getDeclaredField("mPopup");
                declaredField.setAccessible(true);
                Object popup = declaredField.get(popupMenu);
                Class<?>[] parameterTypes = {Boolean.TYPE};
                if (popup != null) {
                    popup.getClass().getDeclaredMethod("setForceShowIcon", parameterTypes).invoke(popup, Boolean.TRUE);
                }
            } catch (Exception ignored) {
            }
            popupMenu.show();
            // Setting the listener after show still catches every choice, since none can be made
            // before this handler returns.
            popupMenu.setOnMenuItemClickListener(new SharedGroupMenuListener(adapter, item));
        }
    }
}
