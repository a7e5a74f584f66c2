/*
 * Requests advertising identifiers from the MdidSdkHelper SDK and caches them in a private
 * SharedPreferences file. initMiit registers a listener; when the SDK reports a supported
 * IdSupplier, the OAID, VAID and AAID are committed under fixed keys and the udid key is written
 * empty. The getters read those keys back, returning an empty string when the preferences or the
 * key are absent.
 */
package com.ex.sdk.android.miit;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

public class MiitIdStore {

    private SharedPreferences prefs;
    private boolean debug;

    /**
     * Context may be null, in which case prefs stays null and every getter returns an empty
     * string.
     */
    MiitIdStore(Context context, boolean debug) {
        setDebug(debug);
        initPrefs(context);
    }

    private void initPrefs(Context context) {
        if (context != null) {
            this.prefs = context.getSharedPreferences("com.ex.sdk.android.miit", Context.MODE_PRIVATE);
        }
    }

    /**
     * The result code stays -1 if InitSdk throws; the exception is swallowed and printed only in
     * debug mode. The IDs come through the listener callback, not through this return value.
     */
    public void initMiit(Context context) {
        int result = -1;
        try {
            result = MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {

                @Override
                public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                    onIdentifierResult(isSupport, idSupplier);
                }
            });
        } catch (Exception e) {
            if (isDebug()) {
                e.printStackTrace();
            }
        }
        if (isDebug()) {
            Log.d("ex_miit", "initMiitIfNeed result code = " + result);
        }
    }

    private void onIdentifierResult(boolean isSupport, IdSupplier supplier) {
        if (isDebug()) {
            Log.d("ex_miit", "onIdentifierResult b = " + isSupport + ", supplier is support = " + (supplier != null && supplier.isSupported()) + ", supplier = " + supplier);
        }

        // Nothing is saved unless the supplier exists and reports support, so previously cached
        // IDs are kept.
        if (supplier == null || !supplier.isSupported()) {
            return;
        }

        saveIds(supplier);
        logIds(supplier);
    }

    private boolean saveIds(IdSupplier supplier) {
        if (supplier == null) {
            return false;
        }

        // All four keys go into one editor and commit synchronously; the commit result is not
        // used, so saveIds returns true whenever a supplier is given.
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString("udid", "");
        editor.putString("oaid", supplier.getOAID());
        editor.putString("vaid", supplier.getVAID());
        editor.putString("aaid", supplier.getAAID());
        editor.commit();
        return true;
    }

    private void logIds(IdSupplier supplier) {
        if (isDebug()) {
            if (supplier == null) {
                Log.d("ex_miit", "IdSupplier is null");
            } else {
                Log.d("ex_miit", "IdSupplier udid = ");
                Log.d("ex_miit", "IdSupplier oaid = " + supplier.getOAID());
                Log.d("ex_miit", "IdSupplier vaid = " + supplier.getVAID());
                Log.d("ex_miit", "IdSupplier aaid = " + supplier.getAAID());
            }
        }
    }

    /**
     * Called by DeviceIdManager right after construction, so it shows values cached by earlier
     * runs before any new SDK request.
     */
    public void logPrefs() {
        if (isDebug()) {
            Log.d("ex_miit", "prefs udid = " + getUdid());
            Log.d("ex_miit", "prefs oaid = " + getOaid());
            Log.d("ex_miit", "prefs vaid = " + getVaid());
            Log.d("ex_miit", "prefs aaid = " + getAaid());
        }
    }

    public String getUdid() {
        if (this.prefs == null) {
            return "";
        }
        return this.prefs.getString("udid", "");
    }

    public String getOaid() {
        if (this.prefs == null) {
            return "";
        }
        return this.prefs.getString("oaid", "");
    }

    public String getVaid() {
        if (this.prefs == null) {
            return "";
        }
        return this.prefs.getString("vaid", "");
    }

    public String getAaid() {
        if (this.prefs == null) {
            return "";
        }
        return this.prefs.getString("aaid", "");
    }

    private void setDebug(boolean debug) {
        this.debug = debug;
    }

    private boolean isDebug() {
        return debug;
    }
}
