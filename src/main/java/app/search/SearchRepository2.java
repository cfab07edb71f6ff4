package app.search;

import androidx.lifecycle.LiveData;

import java.util.List;

/**
 * The storage contract for saved search results and their tags.
 */
public interface SearchRepository2 {

    void clearSearch(String str);

    LiveData<List<GroupRecord>> observeGroups();

    LiveData<List<String>> observeTags();

    void saveGroups(GroupRecord... groupRecordArr);
}
