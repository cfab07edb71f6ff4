/*
 * Declares the Room database with three DAOs and hands out one shared instance per process.
 * getInstance builds it lazily with double-checked locking, and a fixed pool of four threads is
 * kept for database work.
 */
package com.velrevio.groupsforwhatsapp.notifications;

import android.app.Application;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.search.SearchTextDao;
import app.search.SearchRepository2;
import app.groupedit.GroupDao;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class MyDatabase extends RoomDatabase {

    public abstract GroupDao getGroupDao();

    public abstract SearchTextDao getSearchTextDao();

    public abstract SearchRepository2 getFavoriteRoomDao();

    /**
     * volatile makes a fully built instance visible to other threads that pass the unlocked null
     * check.
     */
    public static volatile MyDatabase INSTANCE;
    /**
     * Four threads at most run database tasks at the same time; extra tasks wait in the pool's
     * queue.
     */
    public static final ExecutorService executor = Executors.newFixedThreadPool(4);

    public static MyDatabase getInstance(final Application application ) {

        if (INSTANCE == null) {

            synchronized (MyDatabase.class) {
                if (INSTANCE == null) {
                    // The application context is used so the database holds no activity.
                    RoomDatabase.Builder<MyDatabase> databaseBuilder = Room.databaseBuilder(application.getApplicationContext(), MyDatabase.class,"myroom_database");

                    // When the schema version changes and no migration is given, Room drops and
                    // recreates the tables, losing all stored rows.
                    databaseBuilder.fallbackToDestructiveMigration();
                    INSTANCE = databaseBuilder.build();
                }
            }
        }
        return INSTANCE;


    }
}
