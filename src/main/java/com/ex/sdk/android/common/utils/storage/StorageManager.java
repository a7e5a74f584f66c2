/*
 * init keeps a context, and externalDir, getRootPath and getDir build their paths from it afresh
 * on every call.
 */
package com.ex.sdk.android.common.utils.storage;

import android.content.Context;

import java.io.File;

/**
 * The app's storage root: its external files directory where there is one, else its internal
 * files directory. Set once by init at application start.
 */
public class StorageManager {

    private static Context appContext;

    public static void init(Context context) {
        // Whatever context is passed in, only its application context is kept.
        appContext = context.getApplicationContext();
    }

    /**
     * The external files directory, null where no external storage is mounted (or before init).
     */
    public static File externalDir() {
        return appContext == null ? null : appContext.getExternalFilesDir(null);
    }

    public static String getRootPath() {
        File external = externalDir();
        // For example, with no external storage mounted, the path of the internal files directory
        // is returned.
        return (external != null ? external : appContext.getFilesDir()).getAbsolutePath();
    }

    /**
     * A named directory under the root, made when missing.
     */
    public static File getDir(String name) {
        File dir = new File(getRootPath(), name);
        // mkdirs also creates any missing parents; null comes back only when the folder is absent
        // and cannot be made.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }
}
