/*
 * Each method opens the database through getReadableDatabase or getWritableDatabase, which runs
 * onCreate to make the table on first use. Callers create one store per task and close it
 * afterwards. Rows are keyed by an autoincrement id that no method returns.
 */
package com.valtedor.calculatortouch.HistoryDatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The SQLite store of the history: insert one entry, read all entries oldest first, delete all.
 */
public class HistoryStore extends SQLiteOpenHelper {
    private static final String TABLE = "history";

    public HistoryStore(Context context) {
        super(context, "history.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE history (id INTEGER PRIMARY KEY AUTOINCREMENT, equation TEXT, result TEXT, description TEXT, timestamp INTEGER)");
    }

    /**
     * The schema version is 1 and onUpgrade does nothing, so raising the version passed to the
     * constructor leaves the old table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insert(History history) {
        ContentValues values = new ContentValues();
        values.put("equation", history.getEquation());
        values.put("result", history.getResult());
        values.put("description", history.getDescription());
        values.put("timestamp", history.getTimestamp());
        getWritableDatabase().insert(TABLE, null, values);
    }

    public List<History> getAll() {
        List<History> rows = new ArrayList<>();
        // Ordering by timestamp and then id keeps rows with equal timestamps in insertion order;
        // for example, two entries stored in the same millisecond come back in the order they were
        // inserted.
        Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, "timestamp, id");
        while (cursor.moveToNext()) {
            History history = new History();
            history.setEquation(cursor.getString(cursor.getColumnIndexOrThrow("equation")));
            history.setResult(cursor.getString(cursor.getColumnIndexOrThrow("result")));
            history.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("description")));
            history.setTimestamp(cursor.getLong(cursor.getColumnIndexOrThrow("timestamp")));
            rows.add(history);
        }
        cursor.close();
        return rows;
    }

    public void deleteAll() {
        // A null where-clause removes every row but keeps the table.
        getWritableDatabase().delete(TABLE, null, null);
    }
}
