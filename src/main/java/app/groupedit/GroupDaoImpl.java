package app.groupedit;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import b.z.a.f_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The DAO for the MyRoom table. In both adapters, each placeholder index must match its column's
 * position in the SQL from c(). Most columns are text, so a swap would store wrong data without an
 * error.
 */
public final class GroupDaoImpl implements GroupDao {
    public final b.x.k database;
    public final b.x.f_2<GroupItem> insertAdapter;
    public final b.x.e_2<GroupItem> updateAdapter;
    public final b.x.p deleteAdapter;

    public GroupDaoImpl(b.x.k database) {
        this.database = database;

        insertAdapter = new b.x.f_2<GroupItem>(database) {
            @Override
            public void e(f_2 statement, GroupItem entity) {
                // Placeholder 1 is uid. The SQL wraps it in nullif(?, 0), so a uid of 0 is stored
                // as NULL and the database picks the key. A non-zero uid that clashes with an
                // existing row replaces that row.
                statement.L(1, (long) entity.uid);
                // Placeholders 2 to 11 follow the column order title, desc, image, idofgoogle,
                // location, uploadid, idforaccept, time, tags, link.
                if (entity.title == null) {
                    statement.t(2);
                } else {
                    statement.l(2, entity.title);
                }
                if (entity.desc == null) {
                    statement.t(3);
                } else {
                    statement.l(3, entity.desc);
                }
                if (entity.image == null) {
                    statement.t(4);
                } else {
                    statement.l(4, entity.image);
                }
                if (entity.googleId == null) {
                    statement.t(5);
                } else {
                    statement.l(5, entity.googleId);
                }
                if (entity.location == null) {
                    statement.t(6);
                } else {
                    statement.l(6, entity.location);
                }
                if (entity.uploadId == null) {
                    statement.t(7);
                } else {
                    statement.l(7, entity.uploadId);
                }
                if (entity.acceptId == null) {
                    statement.t(8);
                } else {
                    statement.l(8, entity.acceptId);
                }
                if (entity.time == null) {
                    statement.t(9);
                } else {
                    statement.L(9, entity.time.longValue());
                }
                if (entity.tags == null) {
                    statement.t(10);
                } else {
                    statement.l(10, entity.tags);
                }
                if (entity.link == null) {
                    statement.t(11);
                } else {
                    statement.l(11, entity.link);
                }

                // accepted is stored as 1 or 0.
                statement.L(12, entity.accepted ? 1 : 0);
            }

            @Override
            public String c() {
                // OR REPLACE turns an insert of an existing key into an overwrite instead of a
                // failure.
                return "INSERT OR REPLACE INTO `MyRoom` (`uid`,`title`,`desc`,`image`,`idofgoogle`,`location`,`uploadid`,`idforaccept`,`time`,`tags`,`link`,`accepted`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
            }
        };

        updateAdapter = new b.x.e_2<GroupItem>(database) {
            @Override
            public void e(f_2 statement, GroupItem entity) {
                statement.L(1, (long) entity.uid);
                if (entity.title == null) {
                    statement.t(2);
                } else {
                    statement.l(2, entity.title);
                }
                if (entity.desc == null) {
                    statement.t(3);
                } else {
                    statement.l(3, entity.desc);
                }
                if (entity.image == null) {
                    statement.t(4);
                } else {
                    statement.l(4, entity.image);
                }
                if (entity.googleId == null) {
                    statement.t(5);
                } else {
                    statement.l(5, entity.googleId);
                }
                if (entity.location == null) {
                    statement.t(6);
                } else {
                    statement.l(6, entity.location);
                }
                if (entity.uploadId == null) {
                    statement.t(7);
                } else {
                    statement.l(7, entity.uploadId);
                }
                if (entity.acceptId == null) {
                    statement.t(8);
                } else {
                    statement.l(8, entity.acceptId);
                }
                if (entity.time == null) {
                    statement.t(9);
                } else {
                    statement.L(9, entity.time.longValue());
                }
                if (entity.tags == null) {
                    statement.t(10);
                } else {
                    statement.l(10, entity.tags);
                }
                if (entity.link == null) {
                    statement.t(11);
                } else {
                    statement.l(11, entity.link);
                }

                statement.L(12, entity.accepted ? 1 : 0);

                // Placeholder 13 is the WHERE uid. The same uid also sets the key column, so an
                // update never changes a row's key.
                statement.L(13, (long) entity.uid);
            }

            @Override
            public String c() {
                // If no row has that uid, nothing changes and no error is raised.
                return "UPDATE OR ABORT `MyRoom` SET `uid` = ?,`title` = ?,`desc` = ?,`image` = ?,`idofgoogle` = ?,`location` = ?,`uploadid` = ?,`idforaccept` = ?,`time` = ?,`tags` = ?,`link` = ?,`accepted` = ? WHERE `uid` = ?";
            }
        };
        new AtomicBoolean(false);

        this.deleteAdapter = new b.x.p(database) {
            @Override
            public String c() {
                return "DELETE FROM MyRoom WHERE link = ?";
            }
        };
    }

    @Override
    public void insert(GroupItem... RecordArr) {
        database.b();
        database.c();
        try {
            insertAdapter.g(RecordArr);
            database.n();
        } finally {
            database.f();
        }
    }

    @Override
    public void update(GroupItem Record) {
        database.b();
        database.c();
        try {
            b.x.e_2<GroupItem> adapter = updateAdapter;
            f_2 __stmt = adapter.a();
            try {
                adapter.e(__stmt, Record);
                __stmt.o();
            } catch (Throwable ex) {
                adapter.d(__stmt);
                throw ex;
            }
            if (__stmt == adapter.c) {
                adapter.a.set(false);
            }
            database.n();
        } finally {
            database.f();
        }
    }


    @Override
    public void deleteByLink(String str) {
        database.b();
        f_2 __stmt = this.deleteAdapter.a();
        if (str == null) {
            __stmt.t(1);
        } else {
            __stmt.l(1, str);
        }
        database.c();
        // On failure, database.f() and deleteAdapter.d run before the rethrow. On success,
        // database.f() runs once, after the try.
        try {
            __stmt.o();
            database.n();
        } catch (Throwable ex) {
            database.f();
            deleteAdapter.d(__stmt);
            throw ex;
        }
        database.f();
        b.x.p statementAdapter = this.deleteAdapter;
        if (__stmt == statementAdapter.c) {
            statementAdapter.a.set(false);
        }
    }

    @Override
    public LiveData<List<GroupItem>> observeByGoogleId(String gid) {
        // Newest first by time. SQLite orders NULL below every number, so rows without a time come
        // last.
        final b.x.m _statement = b.x.m.V("SELECT * FROM MyRoom WHERE idofgoogle = ? ORDER BY time DESC ", 1);
        if (gid == null) {
            _statement.t(1);
        } else {
            _statement.l(1, gid);
        }
        // call() builds a fresh list each time it runs. _statement is captured once and reused by
        // every run.
        return this.database.e.b(new String[]{"MyRoom"}, false, new Callable<List<GroupItem>>() {
            @Override
            public List<GroupItem> call() {
                Cursor query = b.x.s.b_2.c(database, _statement, false, null);
                try {
                    // Indexes are looked up by name, so they don't depend on the column order of
                    // SELECT *.
                    int uidIndex = b.r.d0.a_2.f(query, "uid");
                    int titleIndex = b.r.d0.a_2.f(query, "title");
                    int descIndex = b.r.d0.a_2.f(query, "desc");
                    int imageIndex = b.r.d0.a_2.f(query, "image");
                    int googleIdIndex = b.r.d0.a_2.f(query, "idofgoogle");
                    int locationIndex = b.r.d0.a_2.f(query, "location");
                    int uploadIdIndex = b.r.d0.a_2.f(query, "uploadid");
                    int acceptedIdIndex = b.r.d0.a_2.f(query, "idforaccept");
                    int timeIndex = b.r.d0.a_2.f(query, "time");
                    int tagsIndex = b.r.d0.a_2.f(query, "tags");
                    int linkIndex = b.r.d0.a_2.f(query, "link");
                    int acceptedIndex = b.r.d0.a_2.f(query, "accepted");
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
                _statement.c0();
            }
        });
    }

}
