/*
 * Runs a script in a WebView by loading it as a javascript: URL; any Throwable is swallowed, and
 * its stack trace is printed only in debug.
 */
package com.valrabex.web.utils;

import android.webkit.WebView;

import com.ex.sdk.java.utils.log.Logger;
import com.ex.sdk.java.utils.text.StringUtils;

public class WebViewUtils {

	public static void runJavaScript(WebView webView, String javascript) {
		try {
			webView.loadUrl("javascript: " + StringUtils.filterNull(javascript));
		} catch (Throwable e) {
			if (Logger.isDebug()) {
				e.printStackTrace();
			}
		}
	}
}
