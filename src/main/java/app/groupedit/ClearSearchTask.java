/*
 * Runnable that holds a repository and an upload id so that deleting the matching saved entries
 * can be queued on an executor instead of run by the caller.
 */
package app.groupedit;

public final class ClearSearchTask implements Runnable {

    public final GroupRepository repository;
    public final String uploadId;


    public ClearSearchTask(GroupRepository groupRepository, String uploadId) {
        this.repository = groupRepository;
        this.uploadId = uploadId;
    }


    @Override
    public final void run() {
        // Removes every saved favourite with this upload id.
        repository.roomDao.deleteByUploadId(uploadId);
    }
}
