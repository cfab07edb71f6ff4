package app.groupedit;

import android.app.Application;

import app.search.SearchRepository2;
import com.velrevio.groupsforwhatsapp.notifications.MyDatabase;

/**
 * Takes both DAOs from the one MyDatabase instance: getGroupDao becomes groupDao and
 * getFavoriteRoomDao becomes roomDao.
 */
public class GroupRepository {
    public GroupDao groupDao;
    public SearchRepository2 roomDao;

    public GroupRepository(Application application) {
        MyDatabase roomDatabase = MyDatabase.getInstance(application);
        this.groupDao = roomDatabase.getGroupDao();
        this.roomDao = roomDatabase.getFavoriteRoomDao();
    }
}
