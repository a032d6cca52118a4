/*
 * Logs empty-folder cleans in table history of history.db, one row per save with count, path and
 * time. save and loadAll each open the database and call close before returning, so no connection
 * stays open between calls.
 */
package com.ralvanix.cleaner.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Saved empty-folder cleans, one row of table history per clean.
 */
public class HistoryStore extends SQLiteOpenHelper {

    public HistoryStore(Context context) {
        // onCreate runs only when history.db does not exist yet; with version 1 and an empty
        // onUpgrade, the table keeps the shape created there.
        super(context, "history.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE history (id INTEGER PRIMARY KEY AUTOINCREMENT, count INTEGER, path TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void save(HistoryBean history) {
        ContentValues values = new ContentValues();
        values.put("count", history.getCount());
        values.put("path", history.getPath());
        values.put("time", history.getTime());
        // The generated id is not read back here; loadAll gets it from the id column.
        getWritableDatabase().insert("history", null, values);
        close();
    }

    /**
     * Newest first; cleans saved in the same millisecond come last saved first.
     */
    public List<HistoryBean> loadAll() {
        List<HistoryBean> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query("history", new String[]{"id", "count", "path", "time"},
                null, null, null, null, "time DESC, id DESC");
        while (cursor.moveToNext()) {
            // The indexes follow the projection order: 0 id, 1 count, 2 path, 3 time.
            list.add(new HistoryBean(cursor.getLong(0), cursor.getInt(1), cursor.getString(2), cursor.getLong(3)));
        }
        cursor.close();
        close();
        return list;
    }
}
