/*
 * Moves records through the helper's table: save writes each event's toLogText under a type,
 * queryLogs reads the lowest ids of one type, and deleteLogs removes exactly the ids it is handed.
 * Since deletion goes by id, records saved between a read and its delete stay for the next batch.
 */
package com.ex.sdk.android.zerologreport.store.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ex.sdk.android.zerologreport.core.ReportEvent;
import com.ex.sdk.android.zerologreport.datasource.track.ZeroTrackLogDatabaseHelper;
import com.ex.sdk.android.zerologreport.store.model.LogEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Saves records of a type (0 cached, 1 realtime), reads the oldest ones for an upload and deletes
 * them once sent.
 */
public class ReportStorage {

    private final ZeroTrackLogDatabaseHelper helper;

    public ReportStorage(ZeroTrackLogDatabaseHelper helper) {
        this.helper = helper;
    }

    /**
     * One insert with no transaction; a null event writes nothing.
     */
    public void save(int type, ReportEvent<?> event) {
        insert(helper.getWritableDatabase(), type, event);
    }

    /**
     * The list must not be null; null items in it are skipped.
     */
    public void save(int type, List<? extends ReportEvent> events) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // One transaction for the whole list: if an insert throws, endTransaction without
        // setTransactionSuccessful rolls all of its rows back.
        db.beginTransaction();
        try {
            for (ReportEvent event : events) {
                insert(db, type, event);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private void insert(SQLiteDatabase db, int type, ReportEvent<?> event) {
        if (event == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("text", event.toLogText());
        // SQLiteDatabase.insert returns -1 rather than throwing on an SQL error, so such a row
        // drops out while the others still commit.
        db.insert(ZeroTrackLogDatabaseHelper.TABLE, null, values);
    }

    /**
     * The oldest records of a type, at most limit; none while uploading is off.
     */
    public List<LogEntry> queryLogs(int type, boolean uploadEnabled, int limit) {
        List<LogEntry> logs = new ArrayList<>();
        // Returns before getReadableDatabase, so with the flag false the database is not opened
        // here.
        if (!uploadEnabled) {
            return logs;
        }
        // Ordered by id, so oldest first: with 120 rows of type 1 and limit 50, the 50 smallest
        // ids of that type come back.
        try (Cursor cursor = helper.getReadableDatabase().query(ZeroTrackLogDatabaseHelper.TABLE,
                new String[]{"id", "type", "text"}, "type = ?", new String[]{String.valueOf(type)},
                null, null, "id", String.valueOf(limit))) {
            while (cursor.moveToNext()) {
                LogEntry entry = new LogEntry();
                entry.setId(cursor.getInt(0));
                entry.setType(cursor.getInt(1));
                entry.setText(cursor.getString(2));
                logs.add(entry);
            }
        }
        return logs;
    }

    public boolean deleteLogs(List<LogEntry> logs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // All deletes share one transaction; an id already gone deletes nothing and raises no
        // error.
        db.beginTransaction();
        try {
            for (LogEntry entry : logs) {
                db.delete(ZeroTrackLogDatabaseHelper.TABLE, "id = ?", new String[]{String.valueOf(entry.getId())});
            }
            db.setTransactionSuccessful();
            // The result is true whenever no exception is thrown; a failure rolls back every
            // delete and propagates rather than returning false.
            return true;
        } finally {
            db.endTransaction();
        }
    }
}
