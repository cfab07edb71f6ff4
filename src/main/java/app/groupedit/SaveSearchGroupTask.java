/*
 * Runnable that saves one GroupRecord through repository.roomDao.saveGroups, so the write can be
 * queued on an executor.
 */
package app.groupedit;

import app.search.GroupRecord;

public final class SaveSearchGroupTask implements Runnable {

    public final GroupRepository repository;
    public final GroupRecord group;


    public SaveSearchGroupTask(GroupRepository groupRepository, GroupRecord groupRecord) {
        this.repository = groupRepository;
        this.group = groupRecord;
    }

    @Override
    public final void run() {
        repository.roomDao.saveGroups(group);
    }

}
