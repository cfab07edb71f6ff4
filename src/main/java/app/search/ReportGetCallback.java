/*
 * Creates or updates the Reportit row for a reported group once the lookup by uploadid returns. A
 * choice of 0 in selected counts as invalid, and any other value counts as notgood.
 */
package app.search;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.concurrent.atomic.AtomicInteger;

import app.groupedit.GroupItem;

public class ReportGetCallback implements GetCallback<ParseObject> {
    public final AtomicInteger selected;
    public final GroupItem group;

    public ReportGetCallback(GroupAdapter adapter, AtomicInteger selected, GroupItem itemToReport) {
        this.selected = selected;
        this.group = itemToReport;
    }

    @Override
    public void done(ParseObject reportEntry, ParseException parseException) {
        // An error or a missing row both start a new row with the chosen counter at 1. That row is
        // linked by pointo to the Accpet object whose id is the group's uploadId.
        if (parseException != null || reportEntry == null) {
            // Create a new entry if there's exception or no entry found
            reportEntry = new ParseObject("Reportit");
            reportEntry.put("uploadid", group.uploadId);

            ParseObject parentRef = ParseObject.createWithoutData("Accpet", group.uploadId);
            reportEntry.put("pointo", parentRef);

            if (selected.get() == 0) {
                reportEntry.put("invalid", 1);
            } else {
                reportEntry.put("notgood", 1);
            }
        } else {
            // Update existing
            if (selected.get() == 0) {
                reportEntry.increment("invalid");
            } else {
                reportEntry.increment("notgood");
            }
        }
        // The save runs in the background, with no callback.
        reportEntry.saveInBackground();
    }
}
