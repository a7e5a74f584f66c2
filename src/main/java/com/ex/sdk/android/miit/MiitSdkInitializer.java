/*
 * Runs the library entry until it succeeds once in the process; a throwable is printed and leaves
 * the flag unset, so the next call tries again.
 */
package com.ex.sdk.android.miit;

import android.content.Context;

import com.bun.miitmdid.core.JLibrary;

/**
 * Loads the MSA OAID library once, before the id store asks it for ids.
 */
class MiitSdkInitializer {

    private static boolean initialized;

    static void init(Context context) {
        if (initialized) {
            return;
        }
        try {
            JLibrary.InitEntry(context);
            initialized = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
