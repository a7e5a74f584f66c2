// Stand-in for Alibaba Baichuan (com.alibaba.baichuan, not served by the registry): no Taobao
// client or page service is reachable here, so an open reports through the callback that the page
// cannot be opened (OPEN_UNAVAILABLE) and opens nothing.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.Map;

public class AlibcTrade {

    public static final int OPEN_UNAVAILABLE = -1;

    public static int openByUrl(Activity activity, String identity, String url, WebView webView,
                                WebViewClient webViewClient, WebChromeClient webChromeClient,
                                AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                                Map<String, String> trackParams, AlibcTradeCallback callback) {
        if (callback != null) {
            callback.onFailure(OPEN_UNAVAILABLE, "Taobao pages are not available: " + url);
        }
        return OPEN_UNAVAILABLE;
    }
}
