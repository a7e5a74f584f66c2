package com.valrabex.web.utils;

import com.valrabex.web.base.WVJBWebView;

/**
 * Implemented by callers that accept a WVJBWebView.BridgeHandler and support reset.
 */
public interface WebViewCallback {

	public void registerHandler(WVJBWebView.BridgeHandler handler);

	public void reset();

}
