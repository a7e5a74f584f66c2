/*
 * Static access to a single preferences store named "usercenter", holding ints and strings for the
 * user module. createStore must run first: it builds the store once, and every later call returns
 * that same instance and ignores its context.
 */
package com.lanrito.bantang.user.util;

import android.content.Context;

import com.ex.sdk.android.utils.prefs.SharedPreferencesHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class UserCacheHelper {
    /**
     * Null until createStore runs; it is assigned in createStore alone and never reset.
     */
    private static SharedPreferencesHelper store;
    public static ChangeQuickRedirect changeQuickRedirect;


    public static int getInt(String key, int def) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{key, new Integer(def)}, null, changeQuickRedirect, true, 10186, new Class[]{String.class, Integer.TYPE}, Integer.TYPE);
        if (patchResult.isSupported) {
            return ((Integer) patchResult.result).intValue();
        } else {
            // getStore does not create anything, so every get and put before createStore throws a
            // NullPointerException.
            SharedPreferencesHelper store2 = getStore();
            return store2.getInt(key, def);
        }
    }

    public static void putInt(String key, int value) {
        if (PatchProxy.proxy(new Object[]{key, new Integer(value)}, null, changeQuickRedirect, true, 10187, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        getStore().putInt(key, value);
    }

    public static String getString(String key) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, 10188, new Class[]{String.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        } else {
            return getStore().getString(key);
        }
    }

    public static void putString(String key, String value) {
        if (PatchProxy.proxy(new Object[]{key, value}, null, changeQuickRedirect, true, 10189, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        getStore().putString(key, value);
    }

    private static SharedPreferencesHelper getStore() {
        return store;
    }

    /**
     * Returns the shared instance, so callers can also use the store directly; the context from
     * the first call is the one that is kept.
     */
    public static SharedPreferencesHelper createStore(Context context) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 10190, new Class[]{Context.class}, SharedPreferencesHelper.class);
        if (patchResult.isSupported) {
            return (SharedPreferencesHelper) patchResult.result;
        }
        if (store == null) {
            store = new SharedPreferencesHelper(context, "usercenter");
        }
        return store;
    }
}
