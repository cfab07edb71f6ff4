/*
 * Handles the result of a Parse lookup for one group object. When the fetch succeeds, it queues
 * the server delete and removes the local row whose link was given at construction.
 */
package app.groupedit;

import com.velrevio.groupsforwhatsapp.notifications.MyDatabase;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

public class DeleteGroupCallback implements GetCallback<ParseObject> {
    public final GroupViewModel viewModel;
    public final String link;

    public DeleteGroupCallback(GroupViewModel groupViewModel, String link) {
        this.viewModel = groupViewModel;
        this.link = link;
    }

    @Override
    public void done(ParseObject parseObject, ParseException exception) {
        // A failed or empty lookup leaves both the server object and the local row untouched.
        if (exception == null && parseObject != null) {
            parseObject.deleteEventually();
            GroupRepository repository = viewModel.repository;
            MyDatabase.executor.execute(new DeleteGroupTask(repository, link));
        }
    }
}
