/*
 * Storage contract for group rows: batch insert, update, delete by link, and a live list filtered
 * by googleId.
 */
package app.groupedit;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface GroupDao {

    void insert(GroupItem... groups);

    void update(GroupItem group);

    void deleteByLink(String link);

    LiveData<List<GroupItem>> observeByGoogleId(String googleId);

}
