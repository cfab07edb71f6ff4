/*
 * Runnable that passes one GroupItem to groupDao.update, so the write can be queued on an
 * executor.
 */
package app.groupedit;

public final class UpdateGroupTask implements Runnable {

   public final GroupRepository repository;
   public final GroupItem group;


    public UpdateGroupTask(GroupRepository groupRepository, GroupItem group) {
        this.repository = groupRepository;
        this.group = group;
    }


    @Override
    public final void run() {
        repository.groupDao.update(group);
    }
}
