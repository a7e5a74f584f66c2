/*
 * Null-tolerant file helpers; exists hands its file to FileUtil.INSTANCE.isExists unchanged.
 */
package com.ex.sdk.java.utils.io;

import com.ex.sdk.utils.io.FileUtil;

import java.io.File;

public class FileUtils {

    public static boolean exists(File file) {
        return FileUtil.INSTANCE.isExists(file);
    }

    /** The folder's absolute path ending with a separator, or "" for null. */
    public static String getDirPath(File dir) {
        // getAbsolutePath drops a trailing separator except at the root, so "/data/x" gives
        // "/data/x/" but "/" gives "//".
        return dir == null ? "" : dir.getAbsolutePath() + File.separator;
    }

    public static boolean deleteFile(File file) {
        // Null gives false; File.delete also returns false for a missing file or a non-empty
        // directory.
        return file != null && file.delete();
    }
}
