/*
 * Per-row click handler for the favourites list that branches on the clicked view's id. Delete
 * asks for confirmation first, the share button sends the group as plain text, and open chat views
 * the link. Any other id, such as the image or the name, does nothing.
 */
package app.groupedit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.search.GroupRecord;
import com.velrevio.groupsforwhatsapp.R;

public final class GroupActionListener implements View.OnClickListener {
    public final FavoriteGroupAdapter adapter;
    public final GroupRecord record;

    public GroupActionListener(FavoriteGroupAdapter adapter, GroupRecord groupRecord) {
        this.adapter = adapter;
        this.record = groupRecord;
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        // Delete only shows a yes/no dialog; ConfirmGroupDeleteListener does the removal on yes,
        // and no just dismisses it.
        if (id == R.id.deleteit) {
            AlertDialog.Builder delete = new AlertDialog.Builder(adapter.context);
            delete.setTitle(R.string.deletgrtoup);
            delete.setMessage(R.string.deletgroup);
            ConfirmGroupDeleteListener confirmListener = new ConfirmGroupDeleteListener(adapter, record);
            delete.setPositiveButton(android.R.string.yes, confirmListener);
            delete.setNegativeButton(android.R.string.no, null);
            delete.show();
        } else if (id != R.id.openchat) {
            if (id == R.id.sendmassege) {
                Intent intent = new Intent("android.intent.action.SEND");
                // The store link comes from the saved preferences under defaultfordownload, with a
                // built-in link as fallback when it is unset.
                String shareLink = adapter.context.getSharedPreferences(adapter.context.getString(R.string.saveprefer), Context.MODE_PRIVATE).getString("defaultfordownload", "https://play.google.com/store/apps/details?id=com.velrevio.groupsforwhatsapp");
                // The shared text is four lines: title, link, the moregroup string, then the store
                // link after a leading space.
                intent.putExtra("android.intent.extra.TEXT", record.title + "\n" + record.link + "\n" + adapter.context.getString(R.string.moregroup) + "\n " + shareLink);
                intent.setType("text/plain");
                adapter.context.startActivity(Intent.createChooser(intent, adapter.context.getString(R.string.sharegrop)));
            }
        } else {
            // Any failure to start the view intent, for example no app handling the link, shows
            // the canthandle toast instead of crashing.
            try {
                Intent viewIntent = new Intent();
                viewIntent.setAction("android.intent.action.VIEW");
                viewIntent.setData(Uri.parse(record.link));
                adapter.context.startActivity(viewIntent);
            } catch (Exception e) {
                Toast.makeText(adapter.context, R.string.canthandle, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
