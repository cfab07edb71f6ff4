/*
 * Room DAO for the Searchtext table. insert binds a SearchText into an INSERT OR REPLACE statement
 * inside a transaction. search runs a substring LIKE query and maps each cursor row back to a
 * SearchText, newest first, with at most seven rows.
 */
package app.search;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class SearchTextDaoImpl implements SearchTextDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<SearchText> insertionAdapter;

    public SearchTextDaoImpl(RoomDatabase db) {
        this.database = db;
        this.insertionAdapter = new EntityInsertionAdapter<SearchText>(db) {
            @Override
            public void bind(SupportSQLiteStatement statement, SearchText searchText) {
                // uid goes through nullif(?, 0), so a uid of 0 becomes NULL and SQLite assigns a
                // new id, while any other uid replaces the row with that id.
                statement.bindLong(1, searchText.uid);
                if (searchText.text == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, searchText.text);
                }
                statement.bindLong(3, searchText.time);
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `Searchtext` (`uid`,`text`,`time`) VALUES (nullif(?, 0),?,?)";
            }
        };
    }

    @Override
    public void insert(SearchText searchText) {
        // Room throws here if it is called inside a suspending transaction. The begin and end pair
        // makes the insert all or nothing.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapter.insert(searchText);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<SearchText> search(String term) {
        // The term is wrapped in % on both sides, so "cat" matches "concatenate", and LIMIT 7
        // keeps only the 7 newest matches.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Searchtext WHERE text LIKE '%' || ? || '%' ORDER BY time DESC LIMIT 7", 1);
        if (term == null) {
            // A null term makes '%' || NULL || '%' evaluate to NULL, so LIKE matches no row and
            // the list comes back empty.
            query.bindNull(1);
        } else {
            query.bindString(1, term);
        }

        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            int uidIdx = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
            int txtIdx = CursorUtil.getColumnIndexOrThrow(cursor, "text");
            int timeIdx = CursorUtil.getColumnIndexOrThrow(cursor, "time");
            ArrayList<SearchText> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                SearchText record = new SearchText();
                record.uid = cursor.getInt(uidIdx);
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
            // The cursor is closed and the pooled query released even if reading throws.
            cursor.close();
            query.release();
        }
    }
}
