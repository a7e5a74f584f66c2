/*
 * Process-wide data access for the patch_list table that PatchDbHelper creates. A patch row is
 * keyed by its hash together with its target hash. Saving deletes any row with the same pair and
 * inserts the new one inside a transaction, and deleting removes rows by the same pair. Lookups
 * return every row for one target hash. Connection handling goes through the inherited
 * getDatabase, closeDatabase, beginTransaction and endTransaction.
 */
package com.ex.sdk.android.wolverine.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ex.sdk.android.wolverine.model.bean.CpPatch;
import com.ex.sdk.java.utils.collection.CollectionUtils;
import com.ex.sdk.java.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class CpPatchDao extends PatchDbHelper {

    private static CpPatchDao instance;

    private CpPatchDao(Context context) {
        super(context);
    }

    /**
     * Synchronized so concurrent first calls build only one instance; the context from the first
     * call is kept and later contexts are ignored.
     */
    public static synchronized CpPatchDao getInstance(Context context) {
        if (instance == null) {
            instance = new CpPatchDao(context);
        }
        return instance;
    }

    /**
     * Never returns null. The result is empty when nothing matches or the query fails early. If a
     * failure happens mid-iteration, the rows read so far are still returned. Errors are logged
     * only in debug builds.
     */
    public List<CpPatch> queryPatchesByTargetHash(String targetHash) {
        List<CpPatch> cpPatches = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            db = getDatabase();
            String sql = "SELECT p_hash, p_loc,p_target_hash,p_url FROM patch_list WHERE p_target_hash = ? ";

            if (Logger.isDebug()) {
                Logger.debug("wolverine:T_M", "sql : " + sql);
            }

            c = db.rawQuery(sql, new String[]{targetHash});
            while (c.moveToNext()) {
                // Columns are looked up by name, so their order in the SELECT does not matter.
                String url = c.getString(c.getColumnIndex("p_url"));
                String loc = c.getString(c.getColumnIndex("p_loc"));
                String hash = c.getString(c.getColumnIndex("p_hash"));
                String targetHashNative = c.getString(c.getColumnIndex("p_target_hash"));

                // p_loc maps to the local path and p_target_hash to the local target hash.
                CpPatch patch = new CpPatch();
                patch.setUrl(url);
                patch.setHash(hash);
                patch.setLocalPath(loc);
                patch.setLocalTargetHash(targetHashNative);
                cpPatches.add(patch);
            }
        } catch (Exception e) {
            if (Logger.isDebug()) {
                Logger.error("wolverine:T_M", e);
            }
        } finally {
            // Both arguments may be null if getDatabase threw before they were assigned.
            closeDatabase(c, db);
        }
        return cpPatches;
    }

    /**
     * Returns false for a null patch or any SQL error. The transaction is marked successful only
     * after both the delete and the insert have run.
     */
    public boolean savePatch(CpPatch patch) {
        if (patch == null) {
            return false;
        }
        SQLiteDatabase db = null;
        try {
            db = beginTransaction();
            // Deleting first keeps one row per hash/target-hash pair, so saving the same patch
            // twice leaves a single row.
            String deleteSQL = "DELETE FROM patch_list WHERE p_hash = ? AND p_target_hash = ? ";
            db.execSQL(deleteSQL, new String[]{patch.getHash(), patch.getLocalTargetHash()});
            // The column order here (hash, loc, url, target hash) must match the order of the
            // bound values below.
            String sql = String.format(
                    "INSERT INTO %s (%s,%s,%s,%s) VALUES (?,?,?,?)",
                    "patch_list",
                    "p_hash",
                    "p_loc",
                    "p_url",
                    "p_target_hash"
            );
            db.execSQL(
                    sql,
                    new Object[]{
                            patch.getHash(),
                            patch.getLocalPath(),
                            patch.getUrl(),
                            patch.getLocalTargetHash(),
                    });

            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            endTransaction(db);
        }
    }

    public boolean deletePatch(CpPatch patch) {
        if (patch == null) {
            return false;
        }
        SQLiteDatabase db = null;
        try {
            db = getDatabase();
            String sql = "DELETE FROM patch_list WHERE p_hash = ? AND p_target_hash = ? ";
            String hash = patch.getHash();
            String targetHash = patch.getLocalTargetHash();
            db.execSQL(sql, new String[]{
                    hash,
                    targetHash
            });
            // Returns true once the statement runs, even if no row matched.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase(null, db);
        }
        return false;
    }


    /**
     * Each patch is deleted separately, without a shared transaction; a failing or null entry does
     * not stop the rest.
     */
    public void deletePatches(List<CpPatch> patches) {
        if (CollectionUtils.isEmpty(patches)) {
            return;
        }
        for (CpPatch patch : patches) {
            deletePatch(patch);
        }
    }

}
