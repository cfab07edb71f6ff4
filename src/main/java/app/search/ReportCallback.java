package app.search;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import app.groupedit.GroupItem;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Adds one report for a group on the server, creating the report object if none was found.
 */
public class ReportCallback implements GetCallback<ParseObject> {
    public final GroupItem item;
    public final AtomicInteger reportCount;

    public ReportCallback(HomeAdapter homeAdapter, AtomicInteger atomicInteger, GroupItem groupItem) {
        this.reportCount = atomicInteger;
        this.item = groupItem;
    }

    @Override
    public void done(ParseObject parseObject, ParseException parseException) {
        // An existing object gets its counter incremented; reportCount 0 selects invalid, any
        // other value selects notgood.
        if (parseException == null && parseObject != null) {
            if (this.reportCount.get() == 0) {
                parseObject.increment("invalid");
            } else {
                parseObject.increment("notgood");
            }
        } else {
            // Any lookup error or missing object leads to a new Reportit, linked to the Accpet
            // object whose id is the upload id.
            parseObject = new ParseObject("Reportit");
            parseObject.put("uploadid", this.item.uploadId);
            parseObject.put("pointo", ParseObject.createWithoutData("Accpet", this.item.uploadId));
            if (this.reportCount.get() == 0) {
                parseObject.put("invalid", 1);
            } else {
                parseObject.put("notgood", 1);
            }
        }
        // Both branches save the same way, in the background without a callback.
        parseObject.saveInBackground();
    }
}
