// Stand-in for the JPush Android SDK (cn.jpush; the registry serves only JPush's server-side REST
// client, no Android SDK). No JPush service runs on this host: push is never stopped, and no
// registration id is ever issued ("" as before a first registration).
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void setChannel(Context context, String name) {
    }

    public static boolean isPushStopped(Context context) {
        return false;
    }

    public static void resumePush(Context context) {
    }

    public static String getRegistrationID(Context context) {
        return "";
    }
}
