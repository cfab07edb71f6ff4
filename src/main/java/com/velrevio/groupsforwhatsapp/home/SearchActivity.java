/*
 * Runs a search screen: a search box, a list of stored search texts below it, and a ViewPager2 of
 * result tabs. The saved last location picks the tabs: one SearchFragment when it contains "null",
 * otherwise NearbyRoomsFragment then SearchFragment. Typing asks the repository for matching
 * stored texts, shown through SearchTextObserver. Submitting stores the text, sends it to the
 * fragments held in the static activeFragment and activeTabFragment, and shows a loaded
 * interstitial. onDestroy clears both static references.
 */
package com.velrevio.groupsforwhatsapp.home;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.animation.ScaleInAnimation;
import app.SwipePageTransformer;
import app.adapters.pager.ViewPagerAdapter;
import app.search.HomeViewModel;
import app.search.SearchViewModel;
import app.search.RepositoryViewModel;
import app.search.AdLoadCallback;
import app.search.SearchTagClickListener;
import app.search.SearchTagSubmitListener;
import app.search.SearchTextObserver;
import app.search.SearchTabTitleSetter;
import app.search.InsertSearchTextTask;
import app.search.GroupListUpdater;
import app.search.SearchTextQueryTask;
import app.search.SearchTabTextConfigurator;
import app.search.SearchRepository;
import app.search.FinishClickListener;
import app.search.SearchItem;
import app.search.SearchText;
import app.search.SearchCallbacks;
import app.search.SearchViewModel2;
import app.search.SearchFragment;
import app.search.NearbyRoomsFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.velrevio.groupsforwhatsapp.MyApplication;
import com.velrevio.groupsforwhatsapp.R;
import com.parse.ParseGeoPoint;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends AppCompatActivity{
    public RepositoryViewModel repositoryViewModel;
    public ProgressBar progressBar;
    public InterstitialAd interstitialAd;
    public SearchView searchView;
    /**
     * Empty text in onQueryTextChange loads the stored texts only while this is true, and the
     * first such change sets it false. Later empty text hides the list instead. A "tagss" extra
     * also sets it false.
     */
    public boolean initialQueryPending = true;
    /**
     * Each fragment the pager creates gets this value at creation. It is null until a submit or a
     * "tagss" extra sets it.
     */
    public String searchQuery;
    public List<String> favoriteIds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);

        findViewById(R.id.imageButton2).setOnClickListener(new FinishClickListener(this));


        HomeViewModel homeViewModel = new ViewModelProvider(this).get(HomeViewModel.class);

        favoriteIds = new ArrayList<>();

        // The observer is bound to this activity's lifecycle, so GroupListUpdater gets updates to
        // the upload ids only while the activity is alive.
        homeViewModel.repository.roomDao.observeUploadIds().observe(this, new GroupListUpdater(this));


            // Holds the stored search texts shown under the search box. The close, submit and
            // change handlers below switch its visibility.
            RecyclerView seachintro = findViewById(R.id.seachintro);

        searchView = findViewById(R.id.searchView);
        repositoryViewModel = new ViewModelProvider(this).get(RepositoryViewModel.class);
        progressBar = findViewById(R.id.progress_search);
        ViewPager2 viewPager = findViewById(R.id.view_pager2);

        // enlarge the touch slop of the pager's inner RecyclerView so that swiping between tabs needs a longer drag
        try {
            Field field = ViewPager2.class.getDeclaredField("mRecyclerView");
            field.setAccessible(true);
            RecyclerView recyclerView = (RecyclerView) field.get(viewPager);
            Field touchSlopField = RecyclerView.class.getDeclaredField("mTouchSlop");
            touchSlopField.setAccessible(true);
            int touchSlop = (int) touchSlopField.get(recyclerView);
            // The inner RecyclerView waits for a drag longer than its touch slop before it
            // scrolls, so a slop of 8 px becomes 48 px here. If either field is not found, the
            // catch leaves the default slop.
            touchSlopField.set(recyclerView, touchSlop * 6);       //6 is the sensitivity factor
            } catch (NoSuchFieldException | IllegalAccessException e) {
        }

        // interstitialAd stays null until something assigns it, and submit shows it only when it
        // is non-null. Showing it clears this flag, so later screens load no ad.
        if(MyApplication.showInterstitialAd){
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this,"ca-app-pub-0000000000000000/0000000000", adRequest,
        new AdLoadCallback(this) );}

        viewPager.setPageTransformer(new SwipePageTransformer());

        SharedPreferences prefs = getSharedPreferences(getString(R.string.saveprefer), MODE_PRIVATE);
        // A stored value has the form "lat>>lng". A missing key yields the default "null", which
        // every check below treats as no location.
        final String lastLocation = prefs.getString("lastlcoation", "null");



        TabLayout tabLayout = findViewById(R.id.searchtabs);

        searchView.setOnCloseListener(() -> {
            if(seachintro!=null)
                seachintro.setVisibility(View.GONE);
            // Returning false lets the SearchView do its usual close handling after the list is
            // hidden.
            return false;
        });




        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), getLifecycle()) {
            @Override
            public int getItemCount() {
                // The location is parsed on every call: "12.5>>77.6" sets
                // repositoryViewModel.location to ParseGeoPoint(12.5, 77.6). A value with neither
                // "null" nor ">>" still gives two tabs but sets no location.
                if (lastLocation.contains("null"))
                    return 1;

                if(lastLocation.contains(">>")){
                    String[] location = lastLocation.split(">>");
                    repositoryViewModel.location = new ParseGeoPoint(Double.parseDouble(location[0]), Double.parseDouble(location[1]));
                }

                return 2;
            }

            @Override
            public Fragment createFragment(int position) {

                // Position 0 is the nearby tab only when a location exists. Otherwise it and
                // position 1 are both SearchFragment.
                if (position == 0) {
                    if(lastLocation.contains("null")){
                        return new SearchFragment(searchQuery);
                    }else{
                        return new NearbyRoomsFragment(searchQuery);
                    }

                } else {

                    return new SearchFragment(searchQuery);

                }
            }
        };





        viewPager.setAdapter(pagerAdapter);

        TabLayoutMediator tabLayoutMediator;
        // The title setter is chosen by the same "null" test, so the tab titles match the one-tab
        // or two-tab layout of the adapter.
        if(lastLocation.contains("null"))
            tabLayoutMediator = new TabLayoutMediator(tabLayout,viewPager,new SearchTabTitleSetter(this));
        else
            tabLayoutMediator=new TabLayoutMediator(tabLayout,viewPager,new SearchTabTextConfigurator(this));

        // TabLayoutMediator.attach throws when the pager has no adapter, so setAdapter must come
        // first.
        tabLayoutMediator.attach();

        seachintro.setHasFixedSize(true);
        seachintro.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));


        BaseQuickAdapter<SearchText, BaseViewHolder> simpleadapter = new SuggestionAdapter(this) {
            @Override
            public void convert(BaseViewHolder holder, SearchText item) {
                holder.setText(R.id.textView8,item.text);

                // The row's view4 and its text get different listeners, both built from the same
                // stored SearchText.
                holder.getView(R.id.view4).setOnClickListener(new SearchTagClickListener(this,item));
                holder.getView(R.id.textView8).setOnClickListener(new SearchTagSubmitListener(this,item));

                }
            };

        seachintro.setAdapter(simpleadapter);
        simpleadapter.setAnimationEnable(true);
        ScaleInAnimation animation = new ScaleInAnimation();
        simpleadapter.setAdapterAnimation(animation);


            repositoryViewModel.repository.results.observe(this,new SearchTextObserver(simpleadapter));


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String text) {
                progressBar.setVisibility(View.VISIBLE);
                SearchText searchText = new SearchText(text,System.currentTimeMillis());
                SearchRepository repository = repositoryViewModel.repository;
                repository.executor.execute(new InsertSearchTextTask(repository, searchText));
                seachintro.setVisibility(View.GONE);

                SearchItem fragment = activeFragment;
                if (fragment != null) {
                    // The static fields are cast to the concrete fragment types. The search
                    // restarts at page 0, and the list is cleared and its adapter set again so the
                    // view redraws from empty.
                    SearchViewModel viewModel = ((NearbyRoomsFragment)fragment).viewModel;
                    if (viewModel != null) {
                        viewModel.search(0, text);
                    }
                    if(((NearbyRoomsFragment)fragment).adapter!=null&&((NearbyRoomsFragment)fragment).recyclerView!=null){
                        ((NearbyRoomsFragment)fragment).resetList();
                        ((NearbyRoomsFragment)fragment).recyclerView.setAdapter(((NearbyRoomsFragment)fragment).adapter);
                    }
                   }
                SearchCallbacks tabFragment = activeTabFragment;
                if(tabFragment !=null){
                    SearchViewModel2 tabViewModel = ((SearchFragment)tabFragment).viewModel;
                    if (tabViewModel != null) {
                        tabViewModel.search(0,text);
                    }
                    if(((SearchFragment)tabFragment).adapter!=null&&((SearchFragment)tabFragment).recyclerView!=null){
                        ((SearchFragment)tabFragment).clearResults();
                        ((SearchFragment)tabFragment).recyclerView.setAdapter(((SearchFragment)tabFragment).adapter);//update list
                    }
                }


                // Set after the fragments get the text, so fragments the pager creates later start
                // with the same query.
                searchQuery=text;
                if ( interstitialAd!= null) {
                    interstitialAd.show(SearchActivity.this);
                    MyApplication.showInterstitialAd=false;
                }

                return true;
            }

            @Override
            public boolean onQueryTextChange(String text) {
                seachintro.setVisibility(View.VISIBLE);

                    // Any non-empty text queries the stored texts, for example "ca" on each
                    // keystroke. Empty text queries only once, through initialQueryPending, and
                    // otherwise hides the list.
                    if (text.length() > 0) {
                        SearchRepository repository = repositoryViewModel.repository;
                        repository.executor.execute(new SearchTextQueryTask(repository, text));
                    } else {
                        if (initialQueryPending) {
                            SearchRepository repository = repositoryViewModel.repository;
                            repository.executor.execute(new SearchTextQueryTask(repository, text));
                            seachintro.setVisibility(View.VISIBLE);
                            initialQueryPending = false;

                        } else {
                            seachintro.setVisibility(View.GONE);
                        }
                    }
                return true;
            }
        });


        searchView.setFocusable(true);
        searchView.setIconified(false);
        // setQuery with true also fires onQueryTextSubmit, so a tag in the intent runs a full
        // search. The return skips the empty setQuery below.
        if(getIntent().hasExtra("tagss")) {

            String tag = getIntent().getStringExtra("tagss");
            if(tag !=null){
            searchView.setQuery(tag, true);
            searchView.clearFocus();
            initialQueryPending = false;
            searchQuery=tag;
            return;
        }}
        // Passing false changes only the text and submits nothing.
        searchView.setQuery("",false);//just text change

    }

    /**
     * The adapter of the stored search texts below the search box, holding the activity that its
     * row listeners reach. onCreate gives it its rows.
     */
    public abstract static class SuggestionAdapter extends BaseQuickAdapter<SearchText, BaseViewHolder> {
        public SearchActivity activity;

        public SuggestionAdapter(SearchActivity activity) {
            super(R.layout.adapter_search, null);
            this.activity = activity;
        }
    }

    /**
     * Both are static, so they outlive any single activity. onDestroy nulls them so they drop the
     * fragments of a finished screen.
     */
    public static SearchItem activeFragment;
    public static SearchCallbacks activeTabFragment;
    @Override
    public void onDestroy(){
        super.onDestroy();
        activeFragment=null;
        activeTabFragment=null;
    }



}
