package app.groupedit;

public final class ClearSearchTask implements Runnable {

    public final GroupRepository repository;
    public final String tag;


    public ClearSearchTask(GroupRepository groupRepository, String str) {
        this.repository = groupRepository;
        this.tag = str;
    }


    @Override
    public final void run() {
        // Clears saved search results for the given tag.
        repository.roomDao.clearSearch(tag);
    }
}
