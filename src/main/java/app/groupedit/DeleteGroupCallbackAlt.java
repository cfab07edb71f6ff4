/*
 * Same flow as the other delete callback: a successful Parse fetch deletes the object eventually.
 * A DeleteGroupTask on the shared database executor then removes the local group with this link.
 */
package app.groupedit;

import com.velrevio.groupsforwhatsapp.notifications.MyDatabase;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

public class DeleteGroupCallbackAlt implements GetCallback<ParseObject> {
    public final GroupViewModel viewModel;
    public final String link;

    public DeleteGroupCallbackAlt(GroupViewModel groupViewModel, String link) {
        this.viewModel = groupViewModel;
        this.link = link;
    }

    @Override
    public void done(ParseObject parseObject, ParseException parseException) {
        // Any error or a null object skips both deletes, so nothing changes locally.
        if (parseException == null && parseObject != null) {
            parseObject.deleteEventually();
            GroupRepository repository = viewModel.repository;
            MyDatabase.executor.execute(new DeleteGroupTask(repository, link));
        }
    }
}
