/*
 * Attaches two JavaScript bridges to one web view through a single static call, a common bridge
 * and a statistics bridge. Each bridge is obtained from its own getInstance with the same
 * activity, web view and pingback page.
 */
package com.lanrito.bantang.baselib.web;

import androidx.fragment.app.FragmentActivity;

import com.ex.sdk.android.core.statistics.router.PingbackPage;
import com.valrabex.web.base.ExWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.lanrito.bantang.baselib.web.jsbridge.CommonWebViewJsBridge;
import com.lanrito.bantang.baselib.web.jsbridge.StatWebViewJsBridge;

public class WebJsBridgeRegistry {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void registerJsBridges(final FragmentActivity activity, ExWebView webView, final PingbackPage pingbackPage) {
        // When a Robust patch handles this method, the patched version has already run and neither
        // bridge is registered here.
        if (PatchProxy.proxy(new Object[]{activity, webView, pingbackPage}, null, changeQuickRedirect, true, 6998,
                new Class[]{FragmentActivity.class, ExWebView.class, PingbackPage.class}, void.class).isSupported) {
            return;
        }
        CommonWebViewJsBridge.getInstance(activity, webView, pingbackPage).registerWebViewJsBridge();
        StatWebViewJsBridge.Companion.getInstance(activity, webView, pingbackPage).registerWebViewJsBridge();
    }

}
