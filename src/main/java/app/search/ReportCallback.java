/*
 * Parse fetch callback that records one report against a group, counting it as invalid when the
 * selected reason is 0 and as notgood otherwise. When the lookup returns an object, that counter
 * is incremented on it. Otherwise a new Reportit object is built for the group's uploadId, with a
 * pointer to the Accpet object of the same id and the counter set to 1. Either way the object is
 * then saved in the background.
 */
package app.search;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import app.groupedit.GroupItem;

import java.util.concurrent.atomic.AtomicInteger;

public class ReportCallback implements GetCallback<ParseObject> {
    public final GroupItem item;
    /**
     * Read when the callback fires, not when it is built, so the reason selected at that moment
     * decides the counter.
     */
    public final AtomicInteger selected;

    public ReportCallback(HomeAdapter homeAdapter, AtomicInteger selected, GroupItem groupItem) {
        this.selected = selected;
        this.item = groupItem;
    }

    @Override
    public void done(ParseObject parseObject, ParseException parseException) {
        // An existing object gets its counter incremented; reason 0 counts under invalid, any
        // other under notgood.
        if (parseException == null && parseObject != null) {
            if (this.selected.get() == 0) {
                parseObject.increment("invalid");
            } else {
                parseObject.increment("notgood");
            }
        } else {
            parseObject = new ParseObject("Reportit");
            parseObject.put("uploadid", this.item.uploadId);
            parseObject.put("pointo", ParseObject.createWithoutData("Accpet", this.item.uploadId));
            if (this.selected.get() == 0) {
                parseObject.put("invalid", 1);
            } else {
                parseObject.put("notgood", 1);
            }
        }
        parseObject.saveInBackground();
    }
}
