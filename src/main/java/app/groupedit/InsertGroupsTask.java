package app.groupedit;

/**
 * Wraps a batch insert as a Runnable for MyDatabase.executor, as SaveGroupCallback
 * uses it.
 */
public final class InsertGroupsTask implements Runnable {

   public final GroupRepository repository;
   public final GroupItem[] groups;


    public InsertGroupsTask(GroupRepository groupRepository, GroupItem[] groups) {
        this.repository = groupRepository;
        this.groups = groups;
    }


    @Override
    public final void run() {
        repository.groupDao.insert(groups);
    }
}
