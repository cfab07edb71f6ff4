/*
 * Runnable that wraps groupDao.deleteByLink for one link, so the deletion can be handed to an
 * executor and run off the caller's thread.
 */
package app.groupedit;

public final class DeleteGroupTask implements Runnable {

    public final GroupRepository repository;
    public final String link;


    public DeleteGroupTask(GroupRepository repository, String link) {
        this.repository = repository;
        this.link = link;
    }

    @Override
    public final void run() {
        repository.groupDao.deleteByLink(link);
    }
}
