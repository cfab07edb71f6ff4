/*
 * Fragment that lists search results. onCreateView builds the RecyclerView, gets a view model
 * scoped to this fragment, creates the adapter with the favourite ids of the host SearchActivity,
 * and observes viewModel.groups through FavoritesObserver. When a query was passed in, it clears
 * the list and requests page 0.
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

public class SearchFragment extends Fragment implements SearchCallbacks {
    public String query;
    public RecyclerView recyclerView;
    public GroupAdapter adapter;
    public SearchViewModel2 viewModel;

    public SearchFragment() {
    }


    /**
     * Only this constructor sets a query; a fragment built with the empty one starts no search.
     */
    public SearchFragment(String query) {
        this.query = query;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_allrooms, container, false);
        recyclerView = rootView.findViewById(R.id.recyclerViewall);
        recyclerView.setHasFixedSize(true);

        Context context = getContext();
        // Without a context, no adapter or view model is created, so clearResults would find
        // adapter null.
        if (context == null) {
            return rootView;
        }
        // Registers this fragment as the activity's current tab, so the activity can reach it.
        SearchActivity.activeTabFragment = this;

        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        viewModel = new ViewModelProvider(this).get(SearchViewModel2.class);

        // The cast requires the host to be a SearchActivity.
        adapter = new GroupAdapter(0, new ArrayList<>(), context, viewModel
                , null, ((SearchActivity) context).favoriteIds);
        recyclerView.setAdapter(adapter);

        // Bound to the view lifecycle, so updates stop once the view is destroyed.
        viewModel.groups.observe(getViewLifecycleOwner(), new FavoritesObserver(this));

        // The observer is already set before search is called, so the first posted list reaches
        // it.
        if (query != null) {
            clearResults();
            viewModel.search(0, query);
        }
        return rootView;

    }



    public final void clearResults() {
        if (adapter.getData().size() > 0) {
            adapter.getData().clear();
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
