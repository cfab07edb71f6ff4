package app.search;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public final class SearchTextDaoImpl implements SearchTextDao {
    public final b.x.k database;
    public final b.x.f_2<SearchText> insertionAdapter;

    public SearchTextDaoImpl(b.x.k db) {
        this.database = db;
        this.insertionAdapter = new b.x.f_2(db) {
            @Override
            public void e(b.z.a.f_2 statement, Object objRef) {
                SearchText searchText = (SearchText) objRef;
                // nullif(?, 0) turns an unset uid of 0 into NULL, so an unsaved term is not
                // written under key 0. A non-zero uid replaces the row with that key.
                statement.L(1, searchText.uid);
                if (searchText.text == null) {
                    statement.t(2);
                } else {
                    statement.l(2, searchText.text);
                }
                statement.L(3, searchText.time);
            }

            @Override
            public String c() {
                return "INSERT OR REPLACE INTO `Searchtext` (`uid`,`text`,`time`) VALUES (nullif(?, 0),?,?)";
            }
        };
    }

    @Override
    public void insert(SearchText searchText) {
        database.b();
        database.c();
        try {
            insertionAdapter.f(searchText);
            database.n();
        } finally {
            // Runs in finally, so it is reached even when the insert throws.
            database.f();
        }
    }

    @Override
    public List<SearchText> search(String term) {
        // Matches the term anywhere in the stored text, newest first, with at most seven rows. %
        // and _ typed by the user act as LIKE wildcards. A null term binds NULL, which matches no
        // rows.
        b.x.m tMap = b.x.m.V("SELECT * FROM Searchtext WHERE text LIKE '%' || ? || '%' ORDER BY time DESC LIMIT 7", 1);
        if (term == null) {
            tMap.t(1);
        } else {
            tMap.l(1, term);
        }

        database.b();
        Cursor cursor = b.x.s.b_2.c(database, tMap, false, null);
        try {
            // Column indexes are looked up by name once, so the loop does not depend on the column
            // order of SELECT *.
            int idx = b.r.d0.a_2.f(cursor, "uid");
            int txtIdx = b.r.d0.a_2.f(cursor, "text");
            int timeIdx = b.r.d0.a_2.f(cursor, "time");
            ArrayList<SearchText> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                SearchText record = new SearchText();
                record.uid = cursor.getInt(idx);
                // A NULL text stays null rather than becoming an empty string.
                if (cursor.isNull(txtIdx)) {
                    record.text = null;
                } else {
                    record.text = cursor.getString(txtIdx);
                }
                record.time = cursor.getLong(timeIdx);
                list.add(record);
            }
            return list;
        } finally {
            // Closed in finally so the cursor is released even when reading a row throws.
            cursor.close();
            tMap.c0();
        }
    }
}
