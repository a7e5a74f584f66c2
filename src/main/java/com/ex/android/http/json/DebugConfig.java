/*
 * Holds a process-wide debug flag, off by default, that decides whether stack traces print.
 */
package com.ex.android.http.json;

public class DebugConfig {

    private static boolean debugEnabled = false;

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }
}
