// Stand-in for the Crasheye crash-report SDK (com.xsj.crasheye, not served by the registry), its
// entry point under the short name the code reaches it by: channel, app version, log-line count
// and user id for the reports, init with the app key, and a caught exception. No Crasheye service
// is reachable here, so a caught exception goes to the log with the report's channel, version and
// user id.
package com.xsj.crasheye;

import android.content.Context;
import android.util.Log;

public class k {

    private static final String TAG = "Crasheye";

    private static String channel;
    private static String version;
    private static String userId;
    private static int logLines;
    private static String appKey;

    /** Channel of the reports. */
    public static void a(String channelId) {
        channel = channelId;
    }

    /** App version of the reports. */
    public static void b(String appVersion) {
        version = appVersion;
    }

    /** How many log lines go with a report. */
    public static void a(int lines) {
        logLines = lines;
    }

    /** User id of the reports. */
    public static void c(String userIdentifier) {
        userId = userIdentifier;
    }

    /** Starts reporting for the app with this key. */
    public static void a(Context context, String key) {
        appKey = key;
    }

    /** Reports an exception the app caught. */
    public static void a(Exception exception) {
        if (appKey == null) {
            return;
        }
        Log.w(TAG, "channel=" + channel + " version=" + version + " user=" + userId, exception);
    }
}
