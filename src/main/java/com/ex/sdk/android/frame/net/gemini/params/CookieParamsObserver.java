/*
 * Writes common params into the WebView cookie store whenever CommonParamsManager reports a
 * change. onCommonParamsChange checks each flag of the CommonParamsResult in turn, static,
 * dynamic, wifi then device id, and for each one set fetches that group from the manager singleton
 * and hands it to saveCookies. saveCookies sets one name=value cookie per entry on a fixed host,
 * so a result with several flags causes several separate writes.
 */
package com.ex.sdk.android.frame.net.gemini.params;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.ex.sdk.android.app.context.ExApplication;
import com.ex.sdk.android.utils.device.CookieSyncChecker;
import com.ex.sdk.java.utils.collection.CollectionUtils;
import com.ex.sdk.java.utils.log.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class CookieParamsObserver extends ParamsObserver {

    public static ChangeQuickRedirect changeQuickRedirect;


    @Override
    public void onCommonParamsChange(CommonParamsResult paramsResult) {
        if (PatchProxy.proxy(new Object[]{paramsResult}, this, changeQuickRedirect, false, 1293, new Class[]{CommonParamsResult.class}, Void.TYPE).isSupported) {
            return;
        }
        if (Logger.isEnabled()) {
            Logger.print("TAG_COMMON_PARAMS", "H5SqkbCommonParamsObserver onCommonParamsChange SqkbCommonParamsResult : " + paramsResult);
        }
        // A null result is logged above and then ignored.
        if (paramsResult == null) {
            return;
        }
        if (paramsResult.isStaticParamsChanged()) {
            // Only this branch records anything: after a successful write the result's version is
            // saved under this observer's pref key, and a failed write leaves the earlier value.
            boolean result = saveCookies(CommonParamsManager.getInstance().getCachedParams());
            if (result) {
                CommonParamsManager.getInstance().saveIntPref("H5SqkbCommonParamsObserver", paramsResult.getVersion());
            }
        }
        if (paramsResult.isDynamicParamsChanged()) {
            // If a refresh is pending, getDeviceInfoParams dispatches a dynamic change back to
            // this observer first, so device-info cookies are written once inside that nested call
            // and again here.
            saveCookies(CommonParamsManager.getInstance().getDeviceInfoParams());
        }

        if (paramsResult.isWifiParamsChanged()) {
            saveCookies(CommonParamsManager.getInstance().getBasicParams());
        }
        if (paramsResult.isDeviceIdParamsChanged()) {
            saveCookies(CommonParamsManager.getInstance().getDeviceIdParams());
        }
    }

    /**
     * Returns true for an empty map and after all cookies are set; a Throwable raised while
     * writing is logged and turned into false instead of reaching the caller.
     */
    public boolean saveCookies(Map<String, Object> params) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 1294, new Class[]{Map.class}, Boolean.TYPE);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        try {
            if (Logger.isEnabled()) {
                Logger.print("TAG_COMMON_PARAMS", "H5SqkbCommonParamsObserver saveCookies start ---------------------------------");
            }
            if (Logger.isEnabled()) {
                Logger.print("TAG_COMMON_PARAMS", "H5SqkbCommonParamsObserver saveCookies params : " + params);
            }
            // Empty or absent params count as success and nothing is written.
            if (CollectionUtils.isEmpty(params)) {
                return true;
            }
            //同步cookie
            if (CookieSyncChecker.needsSyncManager()) {
                CookieSyncManager.createInstance(ExApplication.getAppContext());
            }
            // A set holding one host; each entry below becomes one cookie on every host in the
            // set.
            Set<String> url = new HashSet<>();
            url.add("m.sampleapp.example");

            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);

            for (String cookieurl : url) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    // Each entry becomes key=value using the value's string form, so wsss with 3
                    // gives "wsss=3"; no path, domain or expiry attribute is added.
                    cookieManager.setCookie(cookieurl, entry.getKey() + "=" + entry.getValue());
                    if (Logger.isEnabled()) {
                        Logger.print("TAG_COMMON_PARAMS", "H5SqkbCommonParamsObserver saveCookies  url : " + cookieurl + ", value : " + entry.getKey() + "=" + entry.getValue());
                    }

                }

            }
            if (Logger.isEnabled()) {
                Logger.print("TAG_COMMON_PARAMS", "H5SqkbCommonParamsObserver saveCookies end ---------------------------------");
            }
            return true;
        } catch (Throwable e) {
            if (Logger.isEnabled()) {
                Logger.print("TAG_COMMON_PARAMS", "H5SqkbCommonParamsObserver saveCookies error msg : " + e.getMessage());
            }
            return false;
        }
    }


}
