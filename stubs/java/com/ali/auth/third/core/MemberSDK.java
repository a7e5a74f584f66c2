// Stand-in for Alibaba's AliAuth member SDK (com.ali.auth, not served by the registry): only the
// debug switch the app calls.
package com.ali.auth.third.core;

public class MemberSDK {

    private static boolean debug;

    public static void turnOnDebug() {
        debug = true;
    }

    public static boolean isDebug() {
        return debug;
    }
}
