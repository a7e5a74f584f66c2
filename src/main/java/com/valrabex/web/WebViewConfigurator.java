/*
 * Applies one fixed set of WebSettings to a WebView and keeps that view so later calls can extend
 * its user agent. configure must run before appendUserAgent, because appendUserAgent reads the
 * view stored there. Both methods return this so calls can be chained. Each method first lets
 * PatchProxy take over; when PatchProxy reports support, its result is returned instead.
 */
package com.valrabex.web;

import android.annotation.SuppressLint;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ex.sdk.android.utils.webview.WebViewUtils;
import com.ex.sdk.java.utils.log.Logger;
import com.external.web.view.helper.WebViewHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

//
// webview初始化配置
//
public class WebViewConfigurator {
    public static ChangeQuickRedirect changeQuickRedirect;

    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    public WebViewConfigurator configure(WebView webView) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{webView}, this, changeQuickRedirect, false, 4937, new Class[]{WebView.class}, WebViewConfigurator.class);
        if (proxyResult.isSupported) {
            return (WebViewConfigurator) proxyResult.result;
        }
        // This view is stored for appendUserAgent. Calling configure again with another view sends
        // later user-agent changes to that view.
        this.webView = webView;
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(false);
        // 允许访问文件数据
        webSettings.setAllowFileAccess(true);
        // Plain file access stays on, but JavaScript in file: pages may not read other files or
        // reach other origins.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        webSettings.setAllowContentAccess(true);

        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setLoadsImagesAutomatically(true);

        // Mixed-content handling and the helper setup run only from API 21, where
        // MIXED_CONTENT_ALWAYS_ALLOW exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebViewHelper.instance.apply(webView);
            WebViewUtils.applyMode(webSettings, WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // Debug setup runs only while the app logger is enabled.
        if (Logger.instance.isEnabled()) {
            WebViewUtils.applyDebug(webView);
        }

        // 自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        // With overview mode on, a wide viewport lets pages honour their viewport meta tag, and
        // other pages start zoomed out to the screen width.
        webSettings.setUseWideViewPort(true);

        webSettings.setTextZoom(100);

        return this;
    }

    public WebViewConfigurator appendUserAgent(String ua) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ua}, this, changeQuickRedirect, false, 4938, new Class[]{String.class}, WebViewConfigurator.class);
        if (proxyResult.isSupported) {
            return (WebViewConfigurator) proxyResult.result;
        }
        WebSettings webSettings = webView.getSettings();
        // user-agent
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " " + ua);
        return this;
    }

}
