package app.search;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads and writes the FaviriteRoom table of saved groups.
 */
public final class FavoriteRoomDao
implements SearchRepository2 {
    public final b.x.k database;
    public final b.x.f_2<GroupRecord> insertionAdapter;
    public final b.x.p deleteAdapter;

    public FavoriteRoomDao(b.x.k db) {
        this.database = db;
        // Binds a GroupRecord to the insert placeholders in order: 1 uid through 8 Distance. The
        // indices must match the column list in c().
        this.insertionAdapter = new b.x.f_2<GroupRecord>(db){

            @Override
            public void e(b.z.a.f_2 statement, GroupRecord groupRecord) {
                // uid and distance are primitives and always bound directly; each nullable field
                // takes the t branch when null.
                statement.L(1, groupRecord.uid);
                if (groupRecord.title == null) {
                    statement.t(2);
                } else {
                    statement.l(2, groupRecord.title);
                }
                if (groupRecord.desc == null) {
                    statement.t(3);
                } else {
                    statement.l(3, groupRecord.desc);
                }
                if (groupRecord.image == null) {
                    statement.t(4);
                } else {
                    statement.l(4, groupRecord.image);
                }
                if (groupRecord.uploadId == null) {
                    statement.t(5);
                } else {
                    statement.l(5, groupRecord.uploadId);
                }
                if (groupRecord.time == null) {
                    statement.t(6);
                } else {
                    statement.L(6, groupRecord.time);
                }
                if (groupRecord.link == null) {
                    statement.t(7);
                } else {
                    statement.l(7, groupRecord.link);
                }
                statement.L(8, groupRecord.distance);
            }

            @Override
            public String c() {
                // nullif(?, 0) stores a uid of 0 as NULL, so a new record with a default uid of 0
                // does not insert a literal 0. OR ABORT makes a constraint conflict throw instead
                // of replacing the existing row.
                return "INSERT OR ABORT INTO `FaviriteRoom` (`uid`,`title`,`desc`,`image`,`uploadid`,`time`,`link`,`Distance`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }
        };
        this.deleteAdapter = new b.x.p(db){

            @Override
            public String c() {
                // Removes every saved row with that uploadid, so duplicates are all removed
                // together.
                return "DELETE FROM FaviriteRoom WHERE uploadid = ?";
            }
        };
    }

    @Override
    public void saveGroups(GroupRecord ... groupRecordArray) {
        this.database.b();
        this.database.c();
        try {
            this.insertionAdapter.g(groupRecordArray);
            this.database.n();
        }
        finally {
            this.database.f();
        }
    }

    @Override
    public void clearSearch(String uploadId) {
        this.database.b();
        b.z.a.f_2 statement = this.deleteAdapter.a();
        if (uploadId == null) {
            statement.t(1);
        } else {
            statement.l(1, uploadId);
        }
        this.database.c();
        try {
            statement.o();
            this.database.n();
        }
        finally {
            this.database.f();
            this.deleteAdapter.d(statement);
        }
    }

    @Override
    public LiveData<List<String>> observeTags() {
        final b.x.m query = b.x.m.V("SELECT uploadid FROM FaviriteRoom", 0);
        // The table name given here must match the one read in the query.
        return this.database.e.b(new String[]{"FaviriteRoom"}, false, new Callable<List<String>>(){

            @Override
            public List<String> call() {
                Cursor cursor = b.x.s.b_2.c(FavoriteRoomDao.this.database, query, false, null);
                try {
                    ArrayList<String> arrayList = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String string = cursor.isNull(0) ? null : cursor.getString(0);
                        arrayList.add(string);
                    }
                    return arrayList;
                }
                finally {
                    // The cursor is closed even if reading a row throws.
                    cursor.close();
                }
            }

            @Override
            public void finalize() {
                query.c0();
            }
        });
    }

    @Override
    public LiveData<List<GroupRecord>> observeGroups() {
        final b.x.m query = b.x.m.V("SELECT `FaviriteRoom`.`uid` AS `uid`, `FaviriteRoom`.`title` AS `title`, `FaviriteRoom`.`desc` AS `desc`, `FaviriteRoom`.`image` AS `image`, `FaviriteRoom`.`uploadid` AS `uploadid`, `FaviriteRoom`.`time` AS `time`, `FaviriteRoom`.`link` AS `link`, `FaviriteRoom`.`Distance` AS `Distance` FROM FaviriteRoom ORDER BY time DESC", 0);
        return this.database.e.b(new String[]{"FaviriteRoom"}, false, new Callable<List<GroupRecord>>(){

            @Override
            public List<GroupRecord> call() {
                Cursor cursor = b.x.s.b_2.c(FavoriteRoomDao.this.database, query, false, null);
                try {
                    // Columns are found by name, so reordering the SELECT list does not break the
                    // mapping.
                    int n = b.r.d0.a_2.f(cursor, "uid");
                    int n2 = b.r.d0.a_2.f(cursor, "title");
                    int n3 = b.r.d0.a_2.f(cursor, "desc");
                    int n4 = b.r.d0.a_2.f(cursor, "image");
                    int n5 = b.r.d0.a_2.f(cursor, "uploadid");
                    int n6 = b.r.d0.a_2.f(cursor, "time");
                    int n7 = b.r.d0.a_2.f(cursor, "link");
                    int n8 = b.r.d0.a_2.f(cursor, "Distance");
                    ArrayList<GroupRecord> arrayList = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        GroupRecord groupRecord = new GroupRecord();
                        // uid and Distance use getInt, so a NULL there reads as 0. String columns
                        // and time keep null.
                        groupRecord.uid = cursor.getInt(n);
                        groupRecord.setTitle(cursor.isNull(n2) ? null : cursor.getString(n2));
                        groupRecord.setDesc(cursor.isNull(n3) ? null : cursor.getString(n3));
                        groupRecord.image = cursor.isNull(n4) ? null : cursor.getString(n4);
                        groupRecord.uploadId = cursor.isNull(n5) ? null : cursor.getString(n5);
                        groupRecord.time = cursor.isNull(n6) ? null : Long.valueOf(cursor.getLong(n6));
                        groupRecord.setLink(cursor.isNull(n7) ? null : cursor.getString(n7));
                        groupRecord.distance = cursor.getInt(n8);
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
                query.c0();
            }
        });
    }

}
