/*
 * Stateless, so the one shared instance serves every page; apply must be called for each WebView
 * that should take third-party cookies.
 */
package com.external.web.view.helper;

import android.webkit.CookieManager;
import android.webkit.WebView;

/**
 * Cookie settings of a web page (from Android 5.0): the page keeps the cookies it and its
 * embedded third-party frames are given.
 */
public class WebViewHelper {

    public static final WebViewHelper instance = new WebViewHelper();

    public void apply(WebView webView) {
        CookieManager cookieManager = CookieManager.getInstance();
        // CookieManager is process-wide, so this switch affects every WebView, while the next line
        // affects only the given one.
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(webView, true);
    }
}
