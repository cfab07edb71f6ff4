/*
 * Handles the shared-group popup menu: edit opens addgroup with the item under the room extra, and
 * delete asks for confirmation before DeleteSharedGroupListener runs.
 */
package app.groupedit;

import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import com.velrevio.groupsforwhatsapp.R;
import com.velrevio.groupsforwhatsapp.notifications.addgroup;

public final class SharedGroupMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final SharedGroupAdapter adapter;
    public final GroupItem item;

    public SharedGroupMenuListener(SharedGroupAdapter adapter, GroupItem groupItem) {
        this.adapter = adapter;
        this.item = groupItem;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.edit) {
            Intent intent = new Intent(adapter.context, addgroup.class);
            intent.putExtra("room", item);
            adapter.context.startActivity(intent);
        } else if (itemId == R.id.delet) {
            AlertDialog.Builder delete = new AlertDialog.Builder(adapter.context);
            delete.setTitle(R.string.deletgrtoup);
            delete.setMessage(R.string.deletgroup);
            DeleteSharedGroupListener deleteListener = new DeleteSharedGroupListener(adapter, item);
            delete.setPositiveButton(android.R.string.yes, deleteListener);
            // No has no listener and just dismisses the dialog.
            delete.setNegativeButton(android.R.string.no, null);
            delete.show();
        }
        // Every item, matched or not, is reported as handled, so the click is not passed on.
        return true;
    }
}
