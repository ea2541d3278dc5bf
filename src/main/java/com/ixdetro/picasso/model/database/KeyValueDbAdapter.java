/*
 * Every call opens its own SQLiteOpenHelper on the application Context, runs one query or write,
 * and closes it again, so the shared instance holds no open handle between calls. The table is
 * created by DbHelper.onCreate on the first open. putString replaces by key, and getString reads
 * the one matching row.
 */
package com.ixdetro.picasso.model.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * String values by key, kept in a one-table SQLite database.
 */
public class KeyValueDbAdapter {

    private static final String DB_NAME = "key_value.db";
    private static final String TABLE = "key_value";
    private static final String COLUMN_KEY = "key";
    private static final String COLUMN_VALUE = "value";

    /**
     * Holds no state of its own; all data lives in the database file.
     */
    private static final KeyValueDbAdapter instance = new KeyValueDbAdapter();

    public static KeyValueDbAdapter getInstance() {
        return instance;
    }

    /**
     * The value kept for key, or null when there is none.
     */
    public String getString(Context context, String key) {
        DbHelper helper = new DbHelper(context);
        // The cursor is closed by try-with-resources before the finally block closes the helper.
        try (Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{COLUMN_VALUE},
                COLUMN_KEY + " = ?", new String[]{key}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            helper.close();
        }
    }

    public void putString(Context context, String key, String value) {
        DbHelper helper = new DbHelper(context);
        try {
            ContentValues values = new ContentValues();
            values.put(COLUMN_KEY, key);
            values.put(COLUMN_VALUE, value);
            // key is the primary key, so CONFLICT_REPLACE overwrites. For example, put("a","1")
            // followed by put("a","2") leaves a single row holding "2".
            helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
        } finally {
            helper.close();
        }
    }

    private static class DbHelper extends SQLiteOpenHelper {

        DbHelper(Context context) {
            // Built on the application context, so a helper created from an Activity never holds
            // on to that Activity. The schema is version 1.
            super(context.getApplicationContext(), DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (" + COLUMN_KEY + " TEXT PRIMARY KEY, "
                    + COLUMN_VALUE + " TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
