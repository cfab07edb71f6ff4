/*
 * Handles the confirm button of the report dialog. An uploadId already in the reportlist set only
 * shows a toast. A new one is added to the set, and a Parse lookup for an existing Reportit row
 * with that id is started. ReportGetCallback turns the lookup's result into a new or updated
 * report, using the reason held in the shared AtomicInteger.
 */
package app.search;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.velrevio.groupsforwhatsapp.R;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import app.groupedit.GroupItem;

/**
 * Confirms a report. Each device reports a given group once, tracked by uploadId in the reportlist
 * preference.
 */
public final class ReportDialogClickListener implements DialogInterface.OnClickListener {
    public final GroupAdapter adapter;
    public final GroupItem group;
    public final AtomicInteger selected;

    public ReportDialogClickListener(GroupAdapter adapter, GroupItem group, AtomicInteger selected) {
        this.adapter = adapter;
        this.group = group;
        this.selected = selected;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        SharedPreferences prefs = adapter.context.getSharedPreferences(adapter.context.getString(R.string.saveprefer), Context.MODE_PRIVATE);
        // The new HashSet is only the default for a missing key.
        Set<String> reportedIds = prefs.getStringSet("reportlist", new HashSet<String>());

        // Check if already reported
        if (reportedIds.contains(group.uploadId)) {
            Toast.makeText(adapter.context, R.string.reportlist, Toast.LENGTH_SHORT).show();
        } else {
            // Save updated list
            Set<String> updatedSet = new HashSet<>(reportedIds);
            updatedSet.add(group.uploadId);
            prefs.edit().putStringSet("reportlist", updatedSet).apply();

            Toast.makeText(adapter.context, R.string.reportlist, Toast.LENGTH_SHORT).show();

            // Query for existing report
            ParseQuery<ParseObject> query = ParseQuery.getQuery("Reportit");
            query.whereEqualTo("uploadid", group.uploadId);

            // When there is no match, the callback gets an exception or a null object, and it
            // handles both by creating a new row.
            query.getFirstInBackground(new ReportGetCallback(this.adapter, this.selected, this.group));
            dialog.dismiss();
        }
    }
}
