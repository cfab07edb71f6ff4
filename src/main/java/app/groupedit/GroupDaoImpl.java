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
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The DAO for the MyRoom table. In both adapters, each placeholder index must match its column's
 * position in the SQL from createQuery(). Most columns are text, so a swap would store wrong data without an
 * error.
 */
public final class GroupDaoImpl implements GroupDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<GroupItem> insertAdapter;
    public final EntityDeletionOrUpdateAdapter<GroupItem> updateAdapter;
    public final SharedSQLiteStatement deleteAdapter;

    public GroupDaoImpl(RoomDatabase database) {
        this.database = database;

        insertAdapter = new EntityInsertionAdapter<GroupItem>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, GroupItem entity) {
                // Placeholder 1 is uid. The SQL wraps it in nullif(?, 0), so a uid of 0 is stored
                // as NULL and the database picks the key. A non-zero uid that clashes with an
                // existing row replaces that row.
                statement.bindLong(1, (long) entity.uid);
                // Placeholders 2 to 11 follow the column order title, desc, image, idofgoogle,
                // location, uploadid, idforaccept, time, tags, link.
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

                // accepted is stored as 1 or 0.
                statement.bindLong(12, entity.accepted ? 1 : 0);
            }

            @Override
            public String createQuery() {
                // OR REPLACE turns an insert of an existing key into an overwrite instead of a
                // failure.
                return "INSERT OR REPLACE INTO `MyRoom` (`uid`,`title`,`desc`,`image`,`idofgoogle`,`location`,`uploadid`,`idforaccept`,`time`,`tags`,`link`,`accepted`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
            }
        };

        updateAdapter = new EntityDeletionOrUpdateAdapter<GroupItem>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, GroupItem entity) {
                statement.bindLong(1, (long) entity.uid);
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

                // Placeholder 13 is the WHERE uid. The same uid also sets the key column, so an
                // update never changes a row's key.
                statement.bindLong(13, (long) entity.uid);
            }

            @Override
            public String createQuery() {
                // If no row has that uid, nothing changes and no error is raised.
                return "UPDATE OR ABORT `MyRoom` SET `uid` = ?,`title` = ?,`desc` = ?,`image` = ?,`idofgoogle` = ?,`location` = ?,`uploadid` = ?,`idforaccept` = ?,`time` = ?,`tags` = ?,`link` = ?,`accepted` = ? WHERE `uid` = ?";
            }
        };
        new AtomicBoolean(false);

        this.deleteAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM MyRoom WHERE link = ?";
            }
        };
    }

    @Override
    public void insert(GroupItem... RecordArr) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertAdapter.insert(RecordArr);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void update(GroupItem Record) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            updateAdapter.handle(Record);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }


    @Override
    public void deleteByLink(String str) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement __stmt = this.deleteAdapter.acquire();
        if (str == null) {
            __stmt.bindNull(1);
        } else {
            __stmt.bindString(1, str);
        }
        database.beginTransaction();
        try {
            __stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAdapter.release(__stmt);
        }
    }

    @Override
    public LiveData<List<GroupItem>> observeByGoogleId(String gid) {
        // Newest first by time. SQLite orders NULL below every number, so rows without a time come
        // last.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM MyRoom WHERE idofgoogle = ? ORDER BY time DESC ", 1);
        if (gid == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, gid);
        }
        // call() builds a fresh list each time it runs. _statement is captured once and reused by
        // every run.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"MyRoom"}, false, new Callable<List<GroupItem>>() {
            @Override
            public List<GroupItem> call() {
                Cursor query = DBUtil.query(database, _statement, false, null);
                try {
                    // Indexes are looked up by name, so they don't depend on the column order of
                    // SELECT *.
                    int uidIndex = CursorUtil.getColumnIndexOrThrow(query, "uid");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(query, "title");
                    int descIndex = CursorUtil.getColumnIndexOrThrow(query, "desc");
                    int imageIndex = CursorUtil.getColumnIndexOrThrow(query, "image");
                    int googleIdIndex = CursorUtil.getColumnIndexOrThrow(query, "idofgoogle");
                    int locationIndex = CursorUtil.getColumnIndexOrThrow(query, "location");
                    int uploadIdIndex = CursorUtil.getColumnIndexOrThrow(query, "uploadid");
                    int acceptedIdIndex = CursorUtil.getColumnIndexOrThrow(query, "idforaccept");
                    int timeIndex = CursorUtil.getColumnIndexOrThrow(query, "time");
                    int tagsIndex = CursorUtil.getColumnIndexOrThrow(query, "tags");
                    int linkIndex = CursorUtil.getColumnIndexOrThrow(query, "link");
                    int acceptedIndex = CursorUtil.getColumnIndexOrThrow(query, "accepted");
                    ArrayList<GroupItem> arrayList = new ArrayList<>(query.getCount());

                    while (query.moveToNext()) {
                        GroupItem record = new GroupItem();
                        record.uid = query.getInt(uidIndex);
                        String title;
                        // title, desc and link go through their setters rather than plain field
                        // writes, so any rules in those setters also apply when reading.
                        if (query.isNull(titleIndex)) {
                            title = null;
                        } else {
                            title = query.getString(titleIndex);
                        }
                        record.setTitle(title);
                        String desc;
                        if (query.isNull(descIndex)) {
                            desc = null;
                        } else {
                            desc = query.getString(descIndex);
                        }
                        record.setDesc(desc);
                        String image;
                        if (query.isNull(imageIndex)) {
                            image = null;
                        } else {
                            image = query.getString(imageIndex);
                        }
                        record.image = image;
                        String googleId;
                        if (query.isNull(googleIdIndex)) {
                            googleId = null;
                        } else {
                            googleId = query.getString(googleIdIndex);
                        }
                        record.googleId = googleId;
                        String location;
                        if (query.isNull(locationIndex)) {
                            location = null;
                        } else {
                            location = query.getString(locationIndex);
                        }
                        record.location = location;
                        String uploadId;
                        if (query.isNull(uploadIdIndex)) {
                            uploadId = null;
                        } else {
                            uploadId = query.getString(uploadIdIndex);
                        }
                        record.uploadId = uploadId;
                        String acceptId;
                        if (query.isNull(acceptedIdIndex)) {
                            acceptId = null;
                        } else {
                            acceptId = query.getString(acceptedIdIndex);
                        }
                        record.acceptId = acceptId;
                        // A NULL time stays null instead of becoming 0.
                        Long valueOf = query.isNull(timeIndex) ? null : Long.valueOf(query.getLong(timeIndex));
                        record.time = valueOf;
                        String tags;
                        if (query.isNull(tagsIndex)) {
                            tags = null;
                        } else {
                            tags = query.getString(tagsIndex);
                        }
                        record.tags = tags;

                        String link;
                        if (query.isNull(linkIndex)) {
                            link = null;
                        } else {
                            link = query.getString(linkIndex);
                        }
                        record.setLink(link);
                        // Any non-zero value reads as accepted.
                        record.accepted = query.getInt(acceptedIndex) != 0;
                        arrayList.add(record);
                    }
                    return arrayList;
                } finally {
                    query.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

}
