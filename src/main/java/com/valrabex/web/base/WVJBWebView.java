package com.valrabex.web.base;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Base WebView of the web container, also placed in layouts.
 */
public class WVJBWebView extends WebView {

    public WVJBWebView(Context context) {
        super(context);
    }

    public WVJBWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WVJBWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
