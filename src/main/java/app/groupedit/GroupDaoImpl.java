/*
 * Room data access for the MyRoom table of GroupItem rows. The constructor compiles three reusable
 * SQL statements. insert, update and deleteByLink each run one of them inside a transaction that
 * rolls back if the statement throws. observeByGoogleId wraps a select in a LiveData that Room
 * runs again after writes to MyRoom. A row is written column by column in bind and read back
 * column by column in call, so both places must keep the same column set.
 */
package app.groupedit;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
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

/**
 * The DAO for the MyRoom table. In both adapters, each placeholder index must match its column's
 * position in the SQL from createQuery(). Most columns are text, so a swap would store wrong data without an
 * error.
 */
public final class GroupDaoImpl implements GroupDao {
    /**
     * Shared by every method: each write opens and ends its transaction here, and the live query
     * registers with its invalidation tracker.
     */
    public final RoomDatabase database;
    /**
     * Compiled once and reused for each insert; bind fills its twelve placeholders per entity.
     */
    public final EntityInsertionAdapter<GroupItem> insertAdapter;
    /**
     * Used only by update: twelve SET values, then the uid again for the WHERE clause.
     */
    public final EntityDeletionOrUpdateAdapter<GroupItem> updateAdapter;
    /**
     * One compiled DELETE; each call must take it with acquire and hand it back with release.
     */
    public final SharedSQLiteStatement deleteAdapter;

    public GroupDaoImpl(RoomDatabase database) {
        this.database = database;

        insertAdapter = new EntityInsertionAdapter<GroupItem>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, GroupItem entity) {
                // A uid of 0 meets nullif(?, 0) in the SQL and is stored as NULL, leaving the key
                // for SQLite to assign; any other uid is written as given, and OR REPLACE then
                // overwrites the row that conflicts with it.
                statement.bindLong(1, entity.uid);
                // Each unset text field binds SQL NULL rather than a string, so observeByGoogleId
                // reads it back as null.
                if (entity.title == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.title);
                }
                if (entity.desc == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.desc);
                }
                if (entity.image == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.image);
                }
                if (entity.googleId == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.googleId);
                }
                if (entity.location == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.location);
                }
                if (entity.uploadId == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.uploadId);
                }
                if (entity.acceptId == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.acceptId);
                }
                // time is a boxed Long; null stays NULL, and in the DESC order of
                // observeByGoogleId such rows come after every timed row.
                if (entity.time == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, entity.time.longValue());
                }
                if (entity.tags == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.tags);
                }
                if (entity.link == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.link);
                }

                // The boolean is stored as 1 or 0; observeByGoogleId turns any nonzero value back
                // into true.
                statement.bindLong(12, entity.accepted ? 1 : 0);
            }

            @Override
            public String createQuery() {
                // The column order here fixes what each bind index means.
                return "INSERT OR REPLACE INTO `MyRoom` (`uid`,`title`,`desc`,`image`,`idofgoogle`,`location`,`uploadid`,`idforaccept`,`time`,`tags`,`link`,`accepted`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
            }
        };

        updateAdapter = new EntityDeletionOrUpdateAdapter<GroupItem>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, GroupItem entity) {
                // Placeholder 1 sets uid to its own value; the row is picked by placeholder 13
                // below.
                statement.bindLong(1, entity.uid);
                if (entity.title == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.title);
                }
                if (entity.desc == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.desc);
                }
                if (entity.image == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.image);
                }
                if (entity.googleId == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.googleId);
                }
                if (entity.location == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.location);
                }
                if (entity.uploadId == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.uploadId);
                }
                if (entity.acceptId == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.acceptId);
                }
                if (entity.time == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, entity.time.longValue());
                }
                if (entity.tags == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.tags);
                }
                if (entity.link == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.link);
                }

                statement.bindLong(12, entity.accepted ? 1 : 0);

                // WHERE uid = this value: when no row has this uid the update changes nothing and
                // raises no error.
                statement.bindLong(13, entity.uid);
            }

            @Override
            public String createQuery() {
                // OR ABORT makes a constraint failure throw, and the transaction in update then
                // rolls back.
                return "UPDATE OR ABORT `MyRoom` SET `uid` = ?,`title` = ?,`desc` = ?,`image` = ?,`idofgoogle` = ?,`location` = ?,`uploadid` = ?,`idforaccept` = ?,`time` = ?,`tags` = ?,`link` = ?,`accepted` = ? WHERE `uid` = ?";
            }
        };

        this.deleteAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // With NULL bound, link = NULL is never true in SQL, so deleteByLink(null) removes
                // no row; a non-null link removes every row with exactly that link.
                return "DELETE FROM MyRoom WHERE link = ?";
            }
        };
    }

    @Override
    public void insert(GroupItem... groups) {
        // Throws when a suspending transaction is open, before any statement runs.
        database.assertNotSuspendingTransaction();
        // All entities share one transaction: if any insert throws, setTransactionSuccessful is
        // skipped and endTransaction rolls back the whole batch, so none are kept. An empty array
        // commits an empty transaction.
        database.beginTransaction();
        try {
            insertAdapter.insert(groups);
            // Reached only when every row was written; without this call endTransaction would roll
            // the batch back.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void update(GroupItem group) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // handle binds the entity and runs the UPDATE; the count of changed rows is not passed
            // back to the caller.
            updateAdapter.handle(group);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }


    @Override
    public void deleteByLink(String link) {
        database.assertNotSuspendingTransaction();
        // acquire can return the same compiled statement that earlier calls used, so it is bound
        // again on each call; the release in finally hands it back even when the delete throws.
        SupportSQLiteStatement statement = this.deleteAdapter.acquire();
        if (link == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, link);
        }
        // Binding happens before the transaction begins; only the execution runs inside it.
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAdapter.release(statement);
        }
    }

    @Override
    public LiveData<List<GroupItem>> observeByGoogleId(String googleId) {
        // The 1 is the number of arguments the pooled query holds. Rows come newest time first. A
        // null googleId makes the WHERE clause match no row, so the LiveData yields an empty list.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM MyRoom WHERE idofgoogle = ? ORDER BY time DESC ", 1);
        if (googleId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, googleId);
        }
        // call() builds a fresh list each time it runs. query is captured once and reused by
        // every run.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"MyRoom"}, false, new Callable<List<GroupItem>>() {
            @Override
            public List<GroupItem> call() {
                // Runs on a Room worker each time MyRoom is invalidated while the LiveData has an
                // active observer, and builds its list from a fresh cursor each time.
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    // Indices are looked up by name on each run, so they hold for whatever column
                    // order SELECT * returns; a missing column throws instead of reading the wrong
                    // one.
                    int uidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int descIndex = CursorUtil.getColumnIndexOrThrow(cursor, "desc");
                    int imageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image");
                    int googleIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "idofgoogle");
                    int locationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "location");
                    int uploadIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uploadid");
                    int acceptedIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "idforaccept");
                    int timeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "time");
                    int tagsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tags");
                    int linkIndex = CursorUtil.getColumnIndexOrThrow(cursor, "link");
                    int acceptedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "accepted");
                    // Sized to the row count; no matching rows gives an empty list, never null.
                    ArrayList<GroupItem> arrayList = new ArrayList<>(cursor.getCount());

                    while (cursor.moveToNext()) {
                        GroupItem record = new GroupItem();
                        record.uid = cursor.getInt(uidIndex);
                        String title;
                        if (cursor.isNull(titleIndex)) {
                            title = null;
                        } else {
                            title = cursor.getString(titleIndex);
                        }
                        // title, desc and link go through GroupItem setters while the other fields
                        // are assigned directly, so any rule in those setters also applies to rows
                        // read here.
                        record.setTitle(title);
                        String desc;
                        if (cursor.isNull(descIndex)) {
                            desc = null;
                        } else {
                            desc = cursor.getString(descIndex);
                        }
                        record.setDesc(desc);
                        String image;
                        if (cursor.isNull(imageIndex)) {
                            image = null;
                        } else {
                            image = cursor.getString(imageIndex);
                        }
                        record.image = image;
                        String googleId;
                        if (cursor.isNull(googleIdIndex)) {
                            googleId = null;
                        } else {
                            googleId = cursor.getString(googleIdIndex);
                        }
                        record.googleId = googleId;
                        String location;
                        if (cursor.isNull(locationIndex)) {
                            location = null;
                        } else {
                            location = cursor.getString(locationIndex);
                        }
                        record.location = location;
                        String uploadId;
                        if (cursor.isNull(uploadIdIndex)) {
                            uploadId = null;
                        } else {
                            uploadId = cursor.getString(uploadIdIndex);
                        }
                        record.uploadId = uploadId;
                        String acceptId;
                        if (cursor.isNull(acceptedIdIndex)) {
                            acceptId = null;
                        } else {
                            acceptId = cursor.getString(acceptedIdIndex);
                        }
                        record.acceptId = acceptId;
                        // A NULL time stays null instead of turning into 0.
                        record.time = cursor.isNull(timeIndex) ? null : Long.valueOf(cursor.getLong(timeIndex));
                        String tags;
                        if (cursor.isNull(tagsIndex)) {
                            tags = null;
                        } else {
                            tags = cursor.getString(tagsIndex);
                        }
                        record.tags = tags;

                        String link;
                        if (cursor.isNull(linkIndex)) {
                            link = null;
                        } else {
                            link = cursor.getString(linkIndex);
                        }
                        record.setLink(link);
                        // Any nonzero stored value reads as true.
                        record.accepted = cursor.getInt(acceptedIndex) != 0;
                        arrayList.add(record);
                    }
                    return arrayList;
                } finally {
                    // Closed even when a column lookup throws, so a failed run leaves no open
                    // cursor.
                    cursor.close();
                }
            }

            @Override
            public void finalize() {
                // Gives the pooled query back only when this callable is collected; every run of
                // call uses it until then, so it cannot be released sooner.
                query.release();
            }
        });
    }

}
