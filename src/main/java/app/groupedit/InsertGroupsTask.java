package app.groupedit;

/**
 * Wraps a batch insert as a Runnable for MyDatabase.executor, as SaveGroupCallback
 * uses it.
 */
public final class InsertGroupsTask implements Runnable {

   public final GroupRepository repository;
   public final GroupItem[] groupArr;


    public InsertGroupsTask(GroupRepository groupRepository, GroupItem[] groupArr) {
        this.repository = groupRepository;
        this.groupArr = groupArr;
    }


    @Override
    public final void run() {
        repository.groupDao.insert(groupArr);
    }
}
