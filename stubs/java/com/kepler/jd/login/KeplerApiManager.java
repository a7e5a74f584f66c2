// Stand-in for the JD Kepler SDK (com.kepler.jd, not served by the registry): init keeps the app
// key; no JD account service is reachable here, so no JD session ever exists: a state check
// answers "not logged in" and a login fails with AUTH_UNAVAILABLE. No JD client or page service
// is reachable either: a page open reports OPEN_UNAVAILABLE to its OpenAppAction, and the item web
// page (no callback) throws.
package com.kepler.jd.login;

import android.app.Activity;
import android.app.Application;

import com.kepler.jd.Listener.ActionCallBck;
import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.Listener.LoginListener;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

public class KeplerApiManager {

    public static final int AUTH_UNAVAILABLE = -1;
    public static final int OPEN_UNAVAILABLE = -1;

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

    public void openJDUrlPage(String url, KeplerAttachParameter param, Activity activity, OpenAppAction action, int timeout) {
        action.onStatus(OPEN_UNAVAILABLE);
    }

    public void openItemDetailsPage(String itemId, KeplerAttachParameter param, Activity activity, OpenAppAction action, int timeout) {
        action.onStatus(OPEN_UNAVAILABLE);
    }

    public void openItemDetailsWebViewPage(String itemId, KeplerAttachParameter param) {
        throw new UnsupportedOperationException("JD item pages are not available: " + itemId);
    }
}
