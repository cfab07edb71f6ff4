/*
 * Lets a user report a home-list group. The row's popup menu opens a choice dialog whose selection
 * lands in a shared AtomicInteger, and the same listener handles the dialog's send button. A
 * device-local set of reported upload ids in shared preferences keeps a group from being reported
 * twice from this device. A first report looks up the group's row in the Reportit class and passes
 * the result to ReportCallback with the chosen reason.
 */
package app.search;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.velrevio.groupsforwhatsapp.R;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import app.groupedit.GroupItem;

/**
 * Handles the popup menu of a home row, the twin of ReportMenuListener2: report opens a dialog with
 * two reasons, and its send button (this listener too) reports the group once per device.
 */
public final class ReportMenuListener implements PopupMenu.OnMenuItemClickListener, DialogInterface.OnClickListener {
    public final HomeAdapter adapter;
    public final GroupItem group;
    /**
     * The chosen reason index, 0 (invalid) or 1 (spam), shared with the dialog's choice listener.
     */
    public AtomicInteger selected;

    public ReportMenuListener(HomeAdapter homeAdapter, GroupItem groupItem) {
        this.adapter = homeAdapter;
        this.group = groupItem;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {

        if (menuItem.getItemId() == R.id.report) {
            CharSequence[] reports = {adapter.context.getString(R.string.invalid), adapter.context.getString(R.string.spam)};
            // A new counter per dialog starts at 0, the same index that setSingleChoiceItems
            // preselects, so sending without a choice reports reason 0.
            selected = new AtomicInteger();
            AlertDialog.Builder dialog = new AlertDialog.Builder(adapter.context);
            dialog.setTitle(R.string.reported);
            dialog.setSingleChoiceItems(reports, 0, new AtomicIndexClickListener(selected));
            dialog.setPositiveButton(adapter.context.getString(R.string.send), this);
            dialog.setNegativeButton(android.R.string.cancel, null);
            dialog.create().show();
        }
        // Any item, report or not, is consumed.
        return true;
    }

    /**
     * The send button: the group's upload id goes into the reportlist preference, and the server
     * report is made only when the id was not there yet.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Context context = this.adapter.context;
        SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.saveprefer), Context.MODE_PRIVATE);
        Set<String> reportedIds = prefs.getStringSet("reportlist", new HashSet<String>());

        // Example: the first send for upload id abc stores it and reports; a second send for abc
        // only shows the toast.
        if (reportedIds.contains(group.uploadId)) {
            Toast.makeText(context, R.string.reportlist, Toast.LENGTH_SHORT).show();
        } else {
            // The set is copied because Android doesn't allow changing the set that getStringSet
            // returns; the copy is what gets saved.
            Set<String> updatedSet = new HashSet<>(reportedIds);
            updatedSet.add(group.uploadId);
            prefs.edit().putStringSet("reportlist", updatedSet).apply();

            Toast.makeText(context, R.string.reportlist, Toast.LENGTH_SHORT).show();

            ParseQuery<ParseObject> query = ParseQuery.getQuery("Reportit");
            query.whereEqualTo("uploadid", group.uploadId);
            query.getFirstInBackground(new ReportCallback(this.adapter, this.selected, this.group));
            dialog.dismiss();
        }
    }
}
