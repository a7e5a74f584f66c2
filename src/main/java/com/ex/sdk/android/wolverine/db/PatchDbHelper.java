/*
 * Opens patch.db with the app's version code as the schema version and creates the patch_list
 * table on first creation. onUpgrade does nothing, so the existing table and its rows are kept
 * across app updates. Both callbacks are final, so subclasses cannot change the schema handling.
 */
package com.ex.sdk.android.wolverine.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ex.sdk.android.utils.app.AppInfoUtils;
import com.ex.sdk.android.utils.db.BaseDbHelper;

public class PatchDbHelper extends BaseDbHelper {

    protected PatchDbHelper(Context context) {
        super(context, "patch.db", AppInfoUtils.getVersionCode(context));
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // Any error while creating the table is ignored.
        try {
            db.execSQL(getCreateTableSql());
        } catch (Exception e) {
            // do-nothing
        }
    }

    private String getCreateTableSql() {
        return "CREATE TABLE IF NOT EXISTS patch_list (id INTEGER PRIMARY KEY AUTOINCREMENT, p_hash TEXT, p_loc TEXT, p_target_hash TEXT, p_url TEXT)";
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //do nothing
    }
}
