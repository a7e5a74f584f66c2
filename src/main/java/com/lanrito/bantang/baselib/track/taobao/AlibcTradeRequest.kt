/*
 * Bundles what is needed to open a page through Alibaba Baichuan: the activity, an identity, the
 * url, an optional WebView with its clients, and optional show, taoke and tracking parameters. The
 * companion build makes the plain link form, with identity "url" and every optional value left
 * null.
 */
package com.lanrito.bantang.baselib.track.taobao

import android.app.Activity
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.alibaba.baichuan.android.trade.model.AlibcShowParams
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams

/**
 * 百川打开页面的请求；未给出的展示参数、淘客参数由 AlibcTradeManager 补默认值
 */
class AlibcTradeRequest(
    val activity: Activity,
    val identity: String,
    val url: String,
    val webView: WebView? = null,
    val webViewClient: WebViewClient? = null,
    val webChromeClient: WebChromeClient? = null,
    val showParams: AlibcShowParams? = null,
    val taokeParams: AlibcTaokeParams? = null,
    val trackParams: Map<String, String>? = null,
    val pid: String? = null,
    val itemId: String? = null
) {

    companion object {
        /**
         * 按链接打开；没有页面或链接为空时返回 null
         */
        fun build(activity: Activity?, url: String?): AlibcTradeRequest? {
            // isNullOrBlank rejects null, empty and whitespace-only links; for example, "  " makes
            // build return null.
            if (activity == null || url.isNullOrBlank()) {
                return null
            }
            // After the check, smart casting lets url pass as a non-null String.
            return AlibcTradeRequest(activity, "url", url)
        }
    }
}
