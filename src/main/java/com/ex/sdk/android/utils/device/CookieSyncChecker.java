package com.ex.sdk.android.utils.device;

import android.os.Build;

/**
 * WebView 的 cookie 是否还要 CookieSyncManager 同步
 */
public class CookieSyncChecker {

    /**
     * Android 5.0 以下需要，之后由 CookieManager 自己同步
     */
    public static boolean needsSyncManager() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }
}
