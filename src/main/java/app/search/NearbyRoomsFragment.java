/*
 * Shows the search screen's nearby results. It gives its own SearchViewModel the location from the
 * activity's RepositoryViewModel and lists results with a GroupAdapter. When built with a query,
 * it clears the list and asks for the first page. GroupListObserver receives each result list, and
 * the view model filters by tag and measures each result's distance from that location.
 */
package app.search;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrevio.groupsforwhatsapp.R;
import com.velrevio.groupsforwhatsapp.home.SearchActivity;

import java.util.ArrayList;

/**
 * The "near rooms" tab of the search screen: the twin of SearchFragment that searches around the
 * saved last location.
 */
public class NearbyRoomsFragment extends Fragment implements SearchItem {
    public String query;
    public RecyclerView recyclerView;
    public GroupAdapter adapter;
    public SearchViewModel viewModel;

    /**
     * The system uses this constructor to recreate the fragment. query is then null, so no search
     * starts.
     */
    public NearbyRoomsFragment() {
    }

    public NearbyRoomsFragment(String query) {
        this.query = query;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_allrooms, container, false);
        recyclerView = rootView.findViewById(R.id.recyclerViewall);
        recyclerView.setHasFixedSize(true);

        Context context = getContext();
        if (context == null) {
            return rootView;
        }
        // This is set only after the context check, so a tab without a context is never made the
        // active one.
        SearchActivity.activeFragment = this;

        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Scoped to this fragment, so each tab keeps its own view model, unlike the
        // activity-scoped HomeViewModel.
        viewModel = new ViewModelProvider(this).get(SearchViewModel.class);
        // The activity's pager reads the saved location into its RepositoryViewModel.
        viewModel.location = ((SearchActivity) context).repositoryViewModel.location;

        adapter = new GroupAdapter(0, new ArrayList<>(), context, null
                , viewModel, ((SearchActivity) context).favoriteIds);
        recyclerView.setAdapter(adapter);

        viewModel.groups.observe(getViewLifecycleOwner(), new GroupListObserver(this));

        if (query != null) {
            resetList();
            viewModel.search(0, query);
        }
        return rootView;
    }

    /**
     * Empties the list before a new search, as SearchFragment.clearResults does.
     */
    public final void resetList() {
        // With rows, the backing list is emptied in place; with none, the adapter is only told to
        // redraw.
        if (adapter.getData().size() > 0) {
            adapter.getData().clear();
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
