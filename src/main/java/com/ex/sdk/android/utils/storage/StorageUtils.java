package com.ex.sdk.android.utils.storage;

import android.content.Context;

import com.ex.sdk.android.app.context.ExApplication;

import java.io.File;

/**
 * The app's cache folder: on shared storage where there is one (other apps, such as the one a
 * picture is shared to, can read it), else the private cache.
 */
public class StorageUtils {

    public static File getCacheDir() {
        Context context = ExApplication.getAppContext();
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }

    public static String getCacheDirPath() {
        return getCacheDir().getAbsolutePath();
    }

    /** The file of that name in the cache folder. */
    public static File getFile(String name) {
        return new File(getCacheDir(), name);
    }
}
