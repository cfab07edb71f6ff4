package app.groupedit;

import com.velrevio.groupsforwhatsapp.notifications.MyDatabase;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.Objects;

public class DeleteGroupCallback implements GetCallback<ParseObject> {
    public final GroupViewModel viewModel;
    public final String groupId;

    public DeleteGroupCallback(GroupViewModel groupViewModel, String s) {
        this.viewModel = groupViewModel;
        this.groupId = s;
    }

    @Override
    public void done(ParseObject o, ParseException error) {
        ParseObject parseObject = (ParseObject) o;
        ParseException exception = (ParseException) error;
        if (exception == null && parseObject != null) {
            parseObject.deleteEventually();
            GroupRepository repository = viewModel.repository;
            String str = groupId;
            Objects.requireNonNull(repository);
            MyDatabase.executor.execute(new DeleteGroupTask(repository, str));
        }
    }
}
