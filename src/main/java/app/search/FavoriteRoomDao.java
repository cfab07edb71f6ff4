/*
 * Room data-access code for the FaviriteRoom table of saved groups. The constructor prepares two
 * reusable statements on the given database: an insert bound field by field from a GroupRecord and
 * a delete keyed by upload id. saveGroups and deleteByUploadId run their statement inside a
 * transaction on the caller's thread, while observeUploadIds and observeGroups return LiveData
 * that reruns its query whenever the invalidation tracker reports a change to FaviriteRoom. Writes
 * made here therefore reach both observers without any explicit notification.
 */
package app.search;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class FavoriteRoomDao
implements SearchRepository2 {
    /**
     * Every statement, query and transaction below runs through this database handle.
     */
    public final RoomDatabase database;
    /**
     * Holds the prepared insert and is reused across saveGroups calls.
     */
    public final EntityInsertionAdapter<GroupRecord> insertionAdapter;
    /**
     * Hands out one compiled delete at a time; each acquire must be paired with a release.
     */
    public final SharedSQLiteStatement deleteAdapter;

    public FavoriteRoomDao(RoomDatabase db) {
        this.database = db;
        // Binds a GroupRecord to the insert placeholders in order: 1 uid through 8 Distance. The
        // indices must match the column list in createQuery().
        this.insertionAdapter = new EntityInsertionAdapter<GroupRecord>(db){

            @Override
            public void bind(SupportSQLiteStatement statement, GroupRecord groupRecord) {
                // uid and distance are primitives and always bound directly; each nullable field
                // takes the bindNull branch when null.
                statement.bindLong(1, groupRecord.uid);
                if (groupRecord.title == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, groupRecord.title);
                }
                if (groupRecord.desc == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, groupRecord.desc);
                }
                if (groupRecord.image == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, groupRecord.image);
                }
                if (groupRecord.uploadId == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, groupRecord.uploadId);
                }
                if (groupRecord.time == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, groupRecord.time);
                }
                if (groupRecord.link == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, groupRecord.link);
                }
                statement.bindLong(8, groupRecord.distance);
            }

            @Override
            public String createQuery() {
                // uid passes through nullif, so a record with uid 0 inserts NULL there and any
                // other uid is stored as given. OR ABORT makes a constraint clash, such as a
                // duplicate key, throw and undo that statement.
                return "INSERT OR ABORT INTO `FaviriteRoom` (`uid`,`title`,`desc`,`image`,`uploadid`,`time`,`link`,`Distance`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }
        };
        this.deleteAdapter = new SharedSQLiteStatement(db){

            @Override
            public String createQuery() {
                return "DELETE FROM FaviriteRoom WHERE uploadid = ?";
            }
        };
    }

    @Override
    public void saveGroups(GroupRecord ... records) {
        // Room's guard against running this blocking call inside a suspending transaction.
        this.database.assertNotSuspendingTransaction();
        // All records share one transaction: if any insert throws, setTransactionSuccessful is
        // skipped and endTransaction rolls back the whole batch, so saving two records where the
        // second clashes leaves the table unchanged. No records means an empty commit.
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(records);
            this.database.setTransactionSuccessful();
        }
        finally {
            // endTransaction runs on both paths, so the database is not left inside an open
            // transaction.
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteByUploadId(String uploadId) {
        this.database.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released in finally after
        // endTransaction, so it returns to the pool even when the delete throws.
        SupportSQLiteStatement statement = this.deleteAdapter.acquire();
        // A null id binds NULL; in SQL, uploadid = NULL is never true, so such a call deletes no
        // rows.
        if (uploadId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, uploadId);
        }
        this.database.beginTransaction();
        try {
            // Every row with that id is removed, not only one; the affected-row count is
            // discarded.
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        }
        finally {
            this.database.endTransaction();
            this.deleteAdapter.release(statement);
        }
    }

    @Override
    public LiveData<List<String>> observeUploadIds() {
        // The query is acquired once per LiveData, reused for every rerun, and released when the
        // Callable is finalized.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT uploadid FROM FaviriteRoom", 0);
        // false means the query runs outside a transaction. Any invalidation of FaviriteRoom,
        // including saves and deletes made here, reruns call() and delivers a fresh list.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"FaviriteRoom"}, false, new Callable<List<String>>(){

            @Override
            public List<String> call() {
                Cursor cursor = DBUtil.query(FavoriteRoomDao.this.database, query, false, null);
                try {
                    ArrayList<String> arrayList = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // NULL upload ids are kept as null entries, so the list size always equals
                        // the row count.
                        String string = cursor.isNull(0) ? null : cursor.getString(0);
                        arrayList.add(string);
                    }
                    return arrayList;
                }
                finally {
                    // The cursor is closed whether reading finishes or throws.
                    cursor.close();
                }
            }

            @Override
            public void finalize() {
                query.release();
            }
        });
    }

    @Override
    public LiveData<List<GroupRecord>> observeGroups() {
        // Rows come newest first by time; SQLite orders NULL below every value, so records without
        // a time come last.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT `FaviriteRoom`.`uid` AS `uid`, `FaviriteRoom`.`title` AS `title`, `FaviriteRoom`.`desc` AS `desc`, `FaviriteRoom`.`image` AS `image`, `FaviriteRoom`.`uploadid` AS `uploadid`, `FaviriteRoom`.`time` AS `time`, `FaviriteRoom`.`link` AS `link`, `FaviriteRoom`.`Distance` AS `Distance` FROM FaviriteRoom ORDER BY time DESC", 0);
        return this.database.getInvalidationTracker().createLiveData(new String[]{"FaviriteRoom"}, false, new Callable<List<GroupRecord>>(){

            @Override
            public List<GroupRecord> call() {
                Cursor cursor = DBUtil.query(FavoriteRoomDao.this.database, query, false, null);
                try {
                    // Indices are resolved by column name once per run, throwing if a column is
                    // absent, rather than relying on select order.
                    int uidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int descIndex = CursorUtil.getColumnIndexOrThrow(cursor, "desc");
                    int imageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image");
                    int uploadIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uploadid");
                    int timeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "time");
                    int linkIndex = CursorUtil.getColumnIndexOrThrow(cursor, "link");
                    int distanceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "Distance");
                    ArrayList<GroupRecord> arrayList = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        GroupRecord groupRecord = new GroupRecord();
                        groupRecord.uid = cursor.getInt(uidIndex);
                        groupRecord.setTitle(cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex));
                        groupRecord.setDesc(cursor.isNull(descIndex) ? null : cursor.getString(descIndex));
                        groupRecord.image = cursor.isNull(imageIndex) ? null : cursor.getString(imageIndex);
                        groupRecord.uploadId = cursor.isNull(uploadIdIndex) ? null : cursor.getString(uploadIdIndex);
                        // time is boxed to Long so a NULL column stays null instead of becoming 0.
                        groupRecord.time = cursor.isNull(timeIndex) ? null : Long.valueOf(cursor.getLong(timeIndex));
                        groupRecord.setLink(cursor.isNull(linkIndex) ? null : cursor.getString(linkIndex));
                        groupRecord.distance = cursor.getInt(distanceIndex);
                        arrayList.add(groupRecord);
                    }
                    return arrayList;
                }
                finally {
                    cursor.close();
                }
            }

            @Override
            public void finalize() {
                query.release();
            }
        });
    }

}
