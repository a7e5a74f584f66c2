package com.valrabex.web.utils;

import com.valrabex.web.base.WVJBWebView;

/**
 * Implemented by callers that take over a page's pending answer (WVJBWebView.ResponseCallback) and support reset.
 */
public interface WebViewCallback {

	public void registerHandler(WVJBWebView.ResponseCallback handler);

	public void reset();

}
