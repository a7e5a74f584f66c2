/*
 * Resolves named folders under the app's internal files folder from the application context, so
 * callers need no Context of their own.
 */
package com.ex.sdk.android.core.util.storage;

import android.content.Context;

import com.ex.sdk.android.app.context.ExApplication;

import java.io.File;

/**
 * 应用私有存储下的目录
 */
public final class StorageDir {

    private StorageDir() {
    }

    /**
     * The folder of that name in the app's private files folder, created when missing; null
     * before the application context exists or when it cannot be created.
     */
    public static File getDir(String name) {
        Context context = ExApplication.getAppContext();
        if (context == null) {
            return null;
        }
        File dir = new File(context.getFilesDir(), name);
        // isDirectory is checked first, so an existing folder comes back without a call to mkdirs.
        // A plain file of that name makes mkdirs fail and gives null.
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }
}
