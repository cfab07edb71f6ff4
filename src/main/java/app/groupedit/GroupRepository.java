package app.groupedit;

import android.app.Application;

import app.search.SearchRepository2;
import com.velrevio.groupsforwhatsapp.notifications.MyDatabase;

/**
 * Takes both DAOs from the one MyDatabase instance: getNotificationDao becomes groupDao and
 * getHistoryDao becomes roomDao.
 */
public class GroupRepository {
    public GroupDao groupDao;
    public SearchRepository2 roomDao;

    public GroupRepository(Application application) {
        MyDatabase roomDatabase = MyDatabase.getInstance(application);
        this.groupDao = roomDatabase.getNotificationDao();
        this.roomDao = roomDatabase.getHistoryDao();
    }
}
