/*
 * Parse save callback that, after a successful save, stores the group locally.
 */
package app.groupedit;

import com.velrevio.groupsforwhatsapp.notifications.MyDatabase;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.parse.SaveCallback;

public class SaveGroupCallback implements SaveCallback {

    public final GroupViewModel viewModel;
    public final Boolean onServer;
    public final GroupItem group;
    public final ParseObject parseObject;
    public final ParseUser user;

    public SaveGroupCallback(GroupViewModel vm, Boolean onServer, GroupItem group, ParseObject parseObject, ParseUser currentUser) {
        this.viewModel = vm;
        this.onServer = onServer;
        this.group = group;
        this.parseObject = parseObject;
        this.user = currentUser;
    }

    @Override
    public void done(ParseException pe) {
        // A failed save does nothing and stores nothing locally.
        if (pe == null) {

            // onServer is a Boolean, so a null value throws when it is unboxed here.
            if (onServer) {
                // When onServer is true, the group goes to the view model unchanged and does not
                // get the object id.
                viewModel.insertGroup(group);

            } else {
                String objectId = parseObject.getObjectId();
                // Without an object id the group is neither stored nor linked to the user.
                if (objectId != null) {
                    // uploadId is set before the insert is queued, so the stored row carries the
                    // server id.
                    group.uploadId = objectId;
                    GroupItem[] groups = {group};
                    GroupRepository repository = viewModel.repository;
                    MyDatabase.executor.execute(new InsertGroupsTask(repository, groups));
                    // The saved object is added to the user's "uploaded" relation; saveEventually
                    // sends it later, even if the device is offline now.
                    user.getRelation("uploaded").add(parseObject);
                    user.saveEventually();
                }
            }

        }
    }

}
