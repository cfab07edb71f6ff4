package app.search;

import androidx.lifecycle.LiveData;

import java.util.List;

/**
 * The storage contract for the saved favourite groups and their upload ids.
 */
public interface SearchRepository2 {

    void deleteByUploadId(String uploadId);

    LiveData<List<GroupRecord>> observeGroups();

    LiveData<List<String>> observeUploadIds();

    void saveGroups(GroupRecord... records);
}
