/*
 * Popup menu listener for a group row that opens a report dialog.
 */
package app.search;

import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import app.groupedit.GroupItem;
import com.velrevio.groupsforwhatsapp.R;

import java.util.concurrent.atomic.AtomicInteger;

public final class ReportMenuListener2 implements PopupMenu.OnMenuItemClickListener {
    public final GroupAdapter adapter;
    public final GroupItem group;

    public ReportMenuListener2(GroupAdapter groupAdapter, GroupItem groupItem) {
        this.adapter = groupAdapter;
        this.group = groupItem;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {

        if (menuItem.getItemId() == R.id.report) {
            CharSequence[] reports = {adapter.context.getString(R.string.invalid), adapter.context.getString(R.string.spam)};
            // Shared between the choice listener, which writes the chosen index, and the send
            // listener, which reads it when pressed.
            AtomicInteger selected = new AtomicInteger();
            AlertDialog.Builder dialog = new AlertDialog.Builder(adapter.context);
            dialog.setTitle(R.string.reported);
            AtomicIndexClickListener choiceListener = new AtomicIndexClickListener(selected);
            // Preselects index 0, matching the AtomicInteger's starting 0, so pressing send
            // without touching the list reports the first reason.
            dialog.setSingleChoiceItems(reports, 0, choiceListener);
            dialog.setPositiveButton(adapter.context.getString(R.string.send), new ReportDialogClickListener(adapter, group, selected));
            dialog.setNegativeButton(android.R.string.cancel, null);
            dialog.create().show();
        }
        // Returns true for every item, so each click counts as handled, even those that are not
        // the report item.
        return true;
    }
}
