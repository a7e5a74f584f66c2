// Stand-in for the OPPO/Heytap push SDK (com.heytap.msp.push, a vendor AAR no registry serves). No
// Heytap push service is installed on this host, so push is reported as unsupported, a registration
// fails through its callback with no register id, the status queries have nothing to ask, and the
// service's package, action, register id and versions are none (null).
package com.heytap.msp.push;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;

public class HeytapPushManager {
    /** The code a registration fails with here: no push service to register with. */
    public static final int CODE_NO_SERVICE = -1;

    public static void init(Context context, boolean needLog) {
    }

    public static boolean isSupportPush() {
        return false;
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        if (callback != null) {
            callback.onRegister(CODE_NO_SERVICE, "push service not available");
        }
    }

    public static void getPushStatus() {
    }

    public static void getNotificationStatus() {
    }

    public static String getMcsPackageName() {
        return null;
    }

    public static String getReceiveSdkAction() {
        return null;
    }

    public static String getRegisterID() {
        return null;
    }

    public static String getSDKVersion() {
        return null;
    }

    public static String getPushVersionName() {
        return null;
    }
}
