// Stand-in for JiGuang JVerification (cn.jiguang.verifysdk, not served by the registry): no
// operator verification service is reachable here, so one-key login is unavailable: init,
// pre-login and login answer UNAVAILABLE, and the app falls back to its phone + SMS code login.
package cn.jiguang.verifysdk.api;

import android.content.Context;

public class JVerificationInterface {

    public static final int UNAVAILABLE = 2016;
    private static final String MESSAGE = "one-key login is not available";

    private static boolean debug;

    public static void setDebugMode(boolean enabled) {
        debug = enabled;
    }

    public static void init(Context context, int timeOut, RequestCallback<String> callback) {
        callback.onResult(UNAVAILABLE, MESSAGE);
    }

    public static boolean isInitSuccess() {
        return false;
    }

    public static boolean checkVerifyEnable(Context context) {
        return false;
    }

    public static void preLogin(Context context, int timeOut, PreLoginListener listener) {
        listener.onResult(UNAVAILABLE, MESSAGE, "", "");
    }

    public static void loginAuth(Context context, int timeOut, VerifyListener listener) {
        listener.onResult(UNAVAILABLE, MESSAGE, "");
    }

    public static void clearPreLoginCache(Context context) {
    }
}
