// Stand-in for the Shumeng device-id SDK (cn.shuzilm, not served by the registry). No Shumeng
// service exists on this host, so an id query answers with no id (null).
package cn.shuzilm.core;

import android.content.Context;

public class Main {
    private static String appKey;

    public static void init(Context context, String key) {
        appKey = key;
    }

    public static void getQueryID(Context context, String key, String message, int type, Listener listener) {
        if (listener != null) {
            listener.handler(null);
        }
    }
}
