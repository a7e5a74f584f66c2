// Stand-in for the JD Kepler SDK (com.kepler.jd, not served by the registry): init keeps the app
// key; no JD account service is reachable here, so no JD session ever exists: a state check
// answers "not logged in" and a login fails with AUTH_UNAVAILABLE.
package com.kepler.jd.login;

import android.app.Activity;
import android.app.Application;

import com.kepler.jd.Listener.ActionCallBck;
import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.Listener.LoginListener;

public class KeplerApiManager {

    public static final int AUTH_UNAVAILABLE = -1;

    private static String appKey;
    private static final KeplerApiManager webViewService = new KeplerApiManager();

    public static void asyncInitSdk(Application application, String key, String secret, AsyncInitListener listener) {
        appKey = key;
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public static KeplerApiManager getWebViewService() {
        if (appKey == null) {
            throw new IllegalStateException("KeplerApiManager.asyncInitSdk has not run");
        }
        return webViewService;
    }

    public void checkLoginState(ActionCallBck callback) {
        callback.onErrCall(AUTH_UNAVAILABLE, "not logged in to JD");
    }

    public void login(Activity activity, LoginListener listener) {
        listener.authFailed(AUTH_UNAVAILABLE);
    }
}
