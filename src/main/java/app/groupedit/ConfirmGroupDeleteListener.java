/*
 * Dialog button handler that runs on confirm. It finds the favourites screen's view model through
 * the adapter's context and queues a ClearSearchTask with the record's upload id on MyDatabase's
 * shared executor, off the main thread.
 */
package app.groupedit;

import android.content.DialogInterface;

import app.search.GroupRecord;
import app.search.HomeViewModel;
import com.velrevio.groupsforwhatsapp.notifications.FavoriteActivity;
import com.velrevio.groupsforwhatsapp.notifications.MyDatabase;

/**
 * Positive button of the favourite delete dialog. It removes by the record's upload id on the
 * database executor.
 */
public final class ConfirmGroupDeleteListener implements DialogInterface.OnClickListener {
    public final FavoriteGroupAdapter adapter;
    public final GroupRecord record;

    public ConfirmGroupDeleteListener(FavoriteGroupAdapter adapter, GroupRecord groupRecord) {
        this.adapter = adapter;
        this.record = groupRecord;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The adapter's context must be a FavoriteActivity, or this cast throws; a null view model
        // means nothing is queued.
        HomeViewModel viewModel = ((FavoriteActivity) adapter.context).favoriteViewModel;
        if (viewModel != null) {
            GroupRepository repository = viewModel.repository;
            MyDatabase.executor.execute(new ClearSearchTask(repository, record.uploadId));
        }
    }
}
