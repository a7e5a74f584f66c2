package com.ex.sdk.android.utils.webview;

import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewUtils {

    /** Sets how the page may load http content into an https page (a WebSettings.MIXED_CONTENT_* mode). */
    public static void applyMode(WebSettings settings, int mixedContentMode) {
        settings.setMixedContentMode(mixedContentMode);
    }

    /** Lets the app's web pages be inspected from a desktop browser's dev tools. */
    public static void applyDebug(WebView webView) {
        WebView.setWebContentsDebuggingEnabled(true);
    }
}
