/*
 * Shows the stored groups in a vertical list with an exit button. The adapter starts with an empty
 * list, and FavoriteListObserver refills it each time the Room query returned by observeGroups
 * emits.
 */
package com.velrevio.groupsforwhatsapp.notifications;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.search.HomeViewModel;
import app.groupedit.FavoriteListObserver;
import app.groupedit.FavoriteGroupAdapter;
import app.groupedit.FinishActivityListener;

import com.velrevio.groupsforwhatsapp.R;

import java.util.ArrayList;

public class FavoriteActivity extends AppCompatActivity {
    /**
     * Obtained through ViewModelProvider, so it is scoped to this activity and kept across
     * configuration changes.
     */
    public HomeViewModel favoriteViewModel;

    /**
     * Passed to FavoriteGroupAdapter as its section header layout; the list has no headers.
     */
    public static final int defaultType=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        RecyclerView recyclerView= findViewById(R.id.favoriterecyceler);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The empty list is only the starting state; the first emission from the database fills
        // it.
        FavoriteGroupAdapter favoriteGroupAdapter = new FavoriteGroupAdapter(defaultType,new ArrayList<>(),this);
        recyclerView.setAdapter(favoriteGroupAdapter);

        favoriteViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        // The observer is bound to this activity's lifecycle and stops getting updates once the
        // activity is destroyed.
        favoriteViewModel.repository.roomDao.observeGroups().observe(this,new FavoriteListObserver(favoriteGroupAdapter));

        findViewById(R.id.exitfaavorte).setOnClickListener(new FinishActivityListener(this));



    }
}
