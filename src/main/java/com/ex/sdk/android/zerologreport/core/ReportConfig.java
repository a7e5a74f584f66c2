/*
 * Global static switches shared by every reporter. immediateFlush starts false and is a plain
 * static field, so set it before reporting starts.
 */
package com.ex.sdk.android.zerologreport.core;

import com.ex.sdk.java.utils.log.Logger;

/**
 * Switches of the log reporting: debug logging follows the app's debug switch; cached records
 * wait for a full batch unless immediate flush is set.
 */
public class ReportConfig {

    private static boolean immediateFlush;

    public static boolean isDebug() {
        // Reads the logger's switch on every call and never caches it.
        return Logger.isDebug();
    }

    public static boolean isImmediateFlush() {
        return immediateFlush;
    }

    public static void setImmediateFlush(boolean flush) {
        immediateFlush = flush;
    }
}
