/*
 * Opens one SQLite file per reporter, named by its DatabaseConfig, and creates the single record
 * table the first time that file is made.
 */
package com.ex.sdk.android.zerologreport.datasource.track;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database the log records wait in until they are uploaded: one table of (id, type, text),
 * type 0 for cached records and 1 for realtime ones.
 */
public class ZeroTrackLogDatabaseHelper extends SQLiteOpenHelper {

    public static final String TABLE = "track_log";

    public ZeroTrackLogDatabaseHelper(Context context, DatabaseConfig config) {
        // The null factory gives default cursors; the version is fixed at 1, so SQLiteOpenHelper
        // finds no upgrade to run.
        super(context, config.getDatabaseName(), null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT never reuses an id, so ordering by id is insertion order, which the
        // oldest-first read relies on.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER NOT NULL, text TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Names the database file of one reporter.
     */
    public interface DatabaseConfig {
        String getDatabaseName();
    }
}
