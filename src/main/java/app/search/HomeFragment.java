/*
 * Shows the home list of nearby groups. It shares the activity-scoped HomeViewModel, builds a
 * HomeAdapter over an empty list with MainActivity's favourite ids, and observes the view model's
 * items. Each delivered page either starts the list over or is added after the rows already shown;
 * the skip of the request that produced the page decides which.
 */
package app.search;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrevio.groupsforwhatsapp.MainActivity;
import com.velrevio.groupsforwhatsapp.R;

import java.util.ArrayList;
import java.util.List;

import app.groupedit.GroupItem;

/**
 * Page 0 of the home screen: the groups near the user, in pages that the activity's HomeViewModel
 * loads. A page for skip 0 starts the list again; later pages are appended.
 */
public class HomeFragment extends Fragment implements Observer<List<GroupItem>> {
    public RecyclerView recyclerView;
    public HomeAdapter adapter;
    public HomeViewModel viewModel;

    public HomeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_allrooms, container, false);
        recyclerView = rootView.findViewById(R.id.recyclerViewall);
        recyclerView.setHasFixedSize(true);

        Context context = getContext();
        // Without a context the bare view is returned, and no adapter or observer is set up.
        if (context == null) {
            return rootView;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // The activity's view model: MainActivity sets its location and calls loadMore(0).
        viewModel = new ViewModelProvider(requireActivity()).get(HomeViewModel.class);

        // The activity must be a MainActivity.
        adapter = new HomeAdapter(0, new ArrayList<>(), context, viewModel, ((MainActivity) requireActivity()).favoriteIds);
        recyclerView.setAdapter(adapter);

        // The observer is tied to the view's lifecycle, so it goes away with the view, and a new
        // view registers again.
        viewModel.items.observe(getViewLifecycleOwner(), this);
        return rootView;
    }

    /**
     * Shows one delivered page: the page for skip 0 replaces the list, any other is appended.
     */
    @Override
    public void onChanged(List<GroupItem> list) {
        if (list == null) {
            return;
        }
        // Hides the bar that HomeAdapter showed on the row that started the load.
        if (adapter.progressView != null) {
            adapter.progressView.setVisibility(View.GONE);
        }
        // viewModel.skip is that of the latest request; resetting the threshold to 19 and the
        // offset to 0 lets paging start over after loadMore(0).
        if (viewModel.skip == 0) {
            adapter.loadThreshold = 19;
            adapter.pageOffset = 0;
            adapter.setList(list);
        } else {
            adapter.addData(list);
        }
    }
}
