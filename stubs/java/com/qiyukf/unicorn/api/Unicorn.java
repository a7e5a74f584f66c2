// Stand-in for the Qiyu customer-service SDK (com.qiyukf, not served by the registry): init keeps
// the app key, logout forgets the signed-in visitor. No chat service is reached from here.
package com.qiyukf.unicorn.api;

import android.content.Context;

public class Unicorn {
    private static String appKey;
    private static boolean visitorSignedIn;

    public static boolean init(Context context, String key) {
        appKey = key;
        return context != null;
    }

    public static void logout() {
        visitorSignedIn = false;
    }
}
