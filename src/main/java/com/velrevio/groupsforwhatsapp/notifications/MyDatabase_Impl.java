/*
 * Room database implementation for MyDatabase. It creates, drops and validates three tables
 * (MyRoom, Searchtext, FaviriteRoom), watches them for changes, and hands out one lazily built DAO
 * of each type. createOpenHelper wires OpenHelperDelegate into a RoomOpenHelper carrying schema
 * version 7 and two identity hashes. That helper calls createAllTables on a new file,
 * onValidateSchema to check an existing one, and onOpen, which stores the live connection and
 * starts the invalidation tracker before user callbacks run. The DAO getters and clearAllTables
 * all work through this same instance, and registered RoomDatabase callbacks hear about creation,
 * opening and destructive migration.
 */
package com.velrevio.groupsforwhatsapp.notifications;

import android.content.Context;

import app.groupedit.GroupDao;
import app.groupedit.GroupDaoImpl;
import app.search.FavoriteRoomDao;
import app.search.SearchRepository2;
import app.search.SearchTextDao;
import app.search.SearchTextDaoImpl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public final class MyDatabase_Impl extends MyDatabase {
    /**
     * The getters below pair each field with its own DAO. volatile lets the unsynchronized
     * fast-path read see a fully built DAO.
     */
    public volatile SearchRepository2 favoriteRoomDao;
    public volatile GroupDao groupDao;
    public volatile SearchTextDao searchTextDao;

    /**
     * RoomOpenHelper calls this delegate at each lifecycle stage of the file. The version handed
     * to the base class is 7 when built by createOpenHelper.
     */
    public class OpenHelperDelegate extends RoomOpenHelper.Delegate {
        public OpenHelperDelegate(int version) {
            super(version);
        }

        @Override
        public void createAllTables(SupportSQLiteDatabase db) {
            // uid is autoincremented, and accepted is the only other NOT NULL column, so every
            // insert into MyRoom must supply it.
            db.execSQL("CREATE TABLE IF NOT EXISTS `MyRoom` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `desc` TEXT, `image` TEXT, `idofgoogle` TEXT, `location` TEXT, `uploadid` TEXT, `idforaccept` TEXT, `time` INTEGER, `tags` TEXT, `link` TEXT, `accepted` INTEGER NOT NULL)");
            // The unique index lets each link appear in at most one MyRoom row, although SQLite
            // still allows several rows with a NULL link.
            db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_MyRoom_link` ON `MyRoom` (`link`)");
            db.execSQL("CREATE TABLE IF NOT EXISTS `Searchtext` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `text` TEXT, `time` INTEGER NOT NULL)");
            // Same rule for search history: a given text can be stored only once in Searchtext.
            db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_Searchtext_text` ON `Searchtext` (`text`)");
            // FaviriteRoom has no index, so the same link can be stored in several rows; Distance
            // must be non-null.
            db.execSQL("CREATE TABLE IF NOT EXISTS `FaviriteRoom` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `desc` TEXT, `image` TEXT, `uploadid` TEXT, `time` INTEGER, `link` TEXT, `Distance` INTEGER NOT NULL)");
            // The master table keeps the schema identity hash in a single row with id 42, and
            // RoomOpenHelper compares it on later opens to detect a schema change.
            db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8cc64654a035f68ffb34d04c91bd1e73')");
        }

        @Override
        public void dropAllTables(SupportSQLiteDatabase db) {
            // Only the three entity tables are dropped, and room_master_table is kept; listeners
            // are then told through onDestructiveMigration.
            db.execSQL("DROP TABLE IF EXISTS `MyRoom`");
            db.execSQL("DROP TABLE IF EXISTS `Searchtext`");
            db.execSQL("DROP TABLE IF EXISTS `FaviriteRoom`");
            List<RoomDatabase.Callback> list = MyDatabase_Impl.this.mCallbacks;
            // mCallbacks is null when no callback was registered, hence the guard; the size is
            // read once and each callback is fetched by index.
            if (list != null) {
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    MyDatabase_Impl.this.mCallbacks.get(i).onDestructiveMigration(db);
                }
            }
        }

        @Override
        public void onCreate(SupportSQLiteDatabase db) {
            // RoomOpenHelper runs this after createAllTables on a new file, so callbacks already
            // see the three tables.
            List<RoomDatabase.Callback> list = MyDatabase_Impl.this.mCallbacks;
            if (list != null) {
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    MyDatabase_Impl.this.mCallbacks.get(i).onCreate(db);
                }
            }
        }

        @Override
        public void onOpen(SupportSQLiteDatabase db) {
            // The connection is stored first so that the invalidation tracker and the user onOpen
            // callbacks that follow can use it.
            MyDatabase_Impl.this.mDatabase = db;
            MyDatabase_Impl.this.internalInitInvalidationTracker(db);
            List<RoomDatabase.Callback> list = MyDatabase_Impl.this.mCallbacks;
            if (list != null) {
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    MyDatabase_Impl.this.mCallbacks.get(i).onOpen(db);
                }
            }
        }

        @Override
        public void onPreMigrate(SupportSQLiteDatabase db) {
        }

        @Override
        public void onPostMigrate(SupportSQLiteDatabase db) {
            // This only removes Room's FTS sync triggers after a migration; none of the three
            // tables declared here is an FTS table.
            DBUtil.dropFtsSyncTriggers(db);
        }

        @Override
        public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
            // Builds the expected TableInfo for each table and compares it with what
            // TableInfo.read finds in the file. In each Column, the third argument is NOT NULL and
            // the fourth is the position in the primary key, which is 1 for uid and 0 elsewhere.
            // The first mismatch returns a failed result printing both shapes.
            HashMap myRoomColumns = new HashMap(12);
            myRoomColumns.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
            myRoomColumns.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
            myRoomColumns.put("desc", new TableInfo.Column("desc", "TEXT", false, 0, null, 1));
            myRoomColumns.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, 1));
            myRoomColumns.put("idofgoogle", new TableInfo.Column("idofgoogle", "TEXT", false, 0, null, 1));
            myRoomColumns.put("location", new TableInfo.Column("location", "TEXT", false, 0, null, 1));
            myRoomColumns.put("uploadid", new TableInfo.Column("uploadid", "TEXT", false, 0, null, 1));
            myRoomColumns.put("idforaccept", new TableInfo.Column("idforaccept", "TEXT", false, 0, null, 1));
            myRoomColumns.put("time", new TableInfo.Column("time", "INTEGER", false, 0, null, 1));
            myRoomColumns.put("tags", new TableInfo.Column("tags", "TEXT", false, 0, null, 1));
            myRoomColumns.put("link", new TableInfo.Column("link", "TEXT", false, 0, null, 1));
            myRoomColumns.put("accepted", new TableInfo.Column("accepted", "INTEGER", true, 0, null, 1));
            HashSet myRoomForeignKeys = new HashSet(0);
            HashSet myRoomIndices = new HashSet(1);
            // Index name, uniqueness and column list must all match, so a missing or non-unique
            // index_MyRoom_link fails validation.
            myRoomIndices.add(new TableInfo.Index("index_MyRoom_link", true, Arrays.asList("link")));
            TableInfo myRoomInfo = new TableInfo("MyRoom", myRoomColumns, myRoomForeignKeys, myRoomIndices);
            TableInfo myRoomExisting = TableInfo.read(db, "MyRoom");
            if (!myRoomInfo.equals(myRoomExisting)) {
                // Validation stops at the first table that differs, so a broken MyRoom hides any
                // Searchtext or FaviriteRoom mismatch.
                return new RoomOpenHelper.ValidationResult(false, "MyRoom(com.velrevio.groupsforwhatsapp.notifications.MyRoom).\n Expected:\n" + myRoomInfo + "\n Found:\n" + myRoomExisting);
            }
            HashMap searchTextColumns = new HashMap(3);
            searchTextColumns.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
            searchTextColumns.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, 1));
            searchTextColumns.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
            HashSet searchTextForeignKeys = new HashSet(0);
            HashSet searchTextIndices = new HashSet(1);
            searchTextIndices.add(new TableInfo.Index("index_Searchtext_text", true, Arrays.asList("text")));
            TableInfo searchTextInfo = new TableInfo("Searchtext", searchTextColumns, searchTextForeignKeys, searchTextIndices);
            TableInfo searchTextExisting = TableInfo.read(db, "Searchtext");
            if (!searchTextInfo.equals(searchTextExisting)) {
                return new RoomOpenHelper.ValidationResult(false, "Searchtext(com.velrevio.groupsforwhatsapp.home.Searchtext).\n Expected:\n" + searchTextInfo + "\n Found:\n" + searchTextExisting);
            }
            HashMap favoriteRoomColumns = new HashMap(8);
            favoriteRoomColumns.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
            favoriteRoomColumns.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
            favoriteRoomColumns.put("desc", new TableInfo.Column("desc", "TEXT", false, 0, null, 1));
            favoriteRoomColumns.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, 1));
            favoriteRoomColumns.put("uploadid", new TableInfo.Column("uploadid", "TEXT", false, 0, null, 1));
            favoriteRoomColumns.put("time", new TableInfo.Column("time", "INTEGER", false, 0, null, 1));
            favoriteRoomColumns.put("link", new TableInfo.Column("link", "TEXT", false, 0, null, 1));
            favoriteRoomColumns.put("Distance", new TableInfo.Column("Distance", "INTEGER", true, 0, null, 1));
            // Empty foreign-key and index sets mean an index added to FaviriteRoom in the file
            // would also fail validation.
            TableInfo favoriteRoomInfo = new TableInfo("FaviriteRoom", favoriteRoomColumns, new HashSet(0), new HashSet(0));
            TableInfo favoriteRoomExisting = TableInfo.read(db, "FaviriteRoom");
            // Since this is the last table, a match here means all three passed and the result is
            // valid.
            if (favoriteRoomInfo.equals(favoriteRoomExisting)) {
                return new RoomOpenHelper.ValidationResult(true, null);
            }
            return new RoomOpenHelper.ValidationResult(false, "FaviriteRoom(com.velrevio.groupsforwhatsapp.home.FaviriteRoom).\n Expected:\n" + favoriteRoomInfo + "\n Found:\n" + favoriteRoomExisting);
        }
    }

    /**
     * Double-checked lazy creation. The volatile read returns an existing DAO without locking, and
     * the re-check under the lock keeps two threads from building two instances.
     */
    @Override
    public SearchRepository2 getFavoriteRoomDao() {
        SearchRepository2 dao;
        if (this.favoriteRoomDao != null) {
            return this.favoriteRoomDao;
        }
        synchronized (this) {
            if (this.favoriteRoomDao == null) {
                this.favoriteRoomDao = new FavoriteRoomDao(this);
            }
            dao = this.favoriteRoomDao;
        }
        return dao;
    }

    /**
     * Same double-checked pattern, building a GroupDaoImpl; all three getters lock on this.
     */
    @Override
    public GroupDao getGroupDao() {
        GroupDao dao;
        if (this.groupDao != null) {
            return this.groupDao;
        }
        synchronized (this) {
            if (this.groupDao == null) {
                this.groupDao = new GroupDaoImpl(this);
            }
            dao = this.groupDao;
        }
        return dao;
    }

    /**
     * Same pattern again for SearchTextDaoImpl.
     */
    @Override
    public SearchTextDao getSearchTextDao() {
        SearchTextDao dao;
        if (this.searchTextDao != null) {
            return this.searchTextDao;
        }
        synchronized (this) {
            if (this.searchTextDao == null) {
                this.searchTextDao = new SearchTextDaoImpl(this);
            }
            dao = this.searchTextDao;
        }
        return dao;
    }

    /**
     * Deletes every row of the three tables in one transaction, then checkpoints and compacts the
     * file.
     */
    @Override
    public void clearAllTables() {
        // Throws on the main thread unless the database was built to allow main-thread queries.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // If any DELETE throws, setTransactionSuccessful is skipped and endTransaction rolls
            // all three deletes back together.
            super.beginTransaction();
            db.execSQL("DELETE FROM `MyRoom`");
            db.execSQL("DELETE FROM `Searchtext`");
            db.execSQL("DELETE FROM `FaviriteRoom`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint sits in finally, so it runs whether or not the deletes succeeded; the
            // cursor is closed at once because its rows are never read.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction
            // is still open on this connection.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // No shadow tables or views are mapped, so exactly these three names are tracked, and a
        // write to any one of them notifies the observers of that table.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "MyRoom", "Searchtext", "FaviriteRoom");
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Version 7 and the identity hash let RoomOpenHelper check whether the file matches this
        // schema; the second hash is the legacy form it also accepts.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new OpenHelperDelegate(7), "8cc64654a035f68ffb34d04c91bd1e73", "dedb8b42307c6c80f276ea8a8edfcdf7");
        Context context = configuration.context;
        String name = configuration.name;
        // The framework helper is built directly from the configuration's context and name
        if (context != null) {
            // The configuration's factory builds the SQLite helper with RoomOpenHelper as its
            // callback, so every open passes through OpenHelperDelegate.
            return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(openHelper).build());
        }
        throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Each DAO type maps to an empty list, so none of them needs a type converter supplied
        // when the database is built.
        HashMap converters = new HashMap();
        converters.put(GroupDao.class, Collections.emptyList());
        converters.put(SearchRepository2.class, Collections.emptyList());
        converters.put(SearchTextDao.class, Collections.emptyList());
        return converters;
    }
}
