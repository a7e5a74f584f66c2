package com.ex.sdk.android.utils.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * An SQLiteOpenHelper whose callers open, close and wrap writes in transactions through it.
 */
public abstract class BaseDbHelper extends SQLiteOpenHelper {

    public BaseDbHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    public SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }

    /** Closes the cursor and the database; getDatabase opens it again. */
    public void closeDatabase(Cursor cursor, SQLiteDatabase db) {
        if (cursor != null) {
            cursor.close();
        }
        if (db != null) {
            db.close();
        }
    }

    public SQLiteDatabase beginTransaction() {
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        return db;
    }

    /** Ends the transaction begun by beginTransaction; it was marked successful or rolls back. */
    public void endTransaction(SQLiteDatabase db) {
        if (db != null) {
            db.endTransaction();
        }
    }
}
