/*
 * Launches a Taobao trade page through the Alibaba Baichuan SDK from an AlibcTradeRequest, then
 * records a jump statistic. startAliNative is the only entry point. It builds display and taoke
 * parameters, using any ready-made ones on the request. It then opens the URL with the caller's
 * listener wrapped in a TaobaoTradeCallback, and posts the event last. One eagerly created
 * instance is shared through getInstance.
 */
package com.lanrito.bantang.baselib.track.taobao

import android.util.Log
import com.alibaba.baichuan.android.trade.AlibcTrade
import com.alibaba.baichuan.android.trade.model.AlibcShowParams
import com.alibaba.baichuan.android.trade.model.OpenType
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams
import com.ex.android.statagent.StatEventBuilder as StatAgent
import com.ex.sdk.java.utils.log.Logger
import com.ex.sdk.java.utils.text.StringUtils

class AlibcTradeManager private constructor() {

    companion object {
        private val instance = AlibcTradeManager()

        fun getInstance() = instance
    }

    fun startAliNative(request: AlibcTradeRequest?, callback: TaobaoTradeListener? = null): Boolean {
        // A null request opens nothing, posts no event and returns false, and the callback is
        // never invoked.
        if (request == null) {
            return false
        }
        AlibcTrade.openByUrl(
            request.activity,
            request.identity,
            request.url,
            request.webView,
            request.webViewClient,
            request.webChromeClient,
            getShowParams(request),
            getTaokeParams(request),
            request.trackParams
            , TaobaoTradeCallback(callback))
        // Posted once openByUrl returns, so every non-null request is counted whatever the trade
        // outcome; true means dispatched, not succeeded.
        statJumpMonitor(request)
        return true
    }

    private fun statJumpMonitor(request: AlibcTradeRequest) {
        StatAgent.instance.newEvent().setEventName("jump_tb").putExtendAttr("url", request.url).post()
    }


    /**
     * Request-supplied showParams are returned unchanged. Otherwise defaults are built, and the H5
     * fallback is added only for a non-blank url.
     */
    private fun getShowParams(request: AlibcTradeRequest?): AlibcShowParams {
        if (request != null && request.showParams != null) {
            return request.showParams
        }
        var showParams = AlibcShowParams()
        showParams.openType = OpenType.Auto
        showParams.setShowTitleBar(true)
        showParams.setPageClose(true)
        showParams.backUrl = "bantang://"

        // Fall back to the H5 page when the native Taobao app cannot be opened
        if (request != null && !StringUtils.isBlank(request.url)) {
            showParams.nativeOpenFailedMode = AlibcFailModeType.AlibcNativeFailModeJumpH5
            showParams.degradeUrl = request.url
        }
        return showParams
    }

    private fun getTaokeParams(request: AlibcTradeRequest?): AlibcTaokeParams {
        if (request != null && request.taokeParams != null) {
            return request.taokeParams
        }
        return newTaokeParams(request?.pid ?: "", request?.itemId ?: "")

    }

    private fun newTaokeParams(pid: String, itemId: String): AlibcTaokeParams {
        if (Logger.isDebug()) {
            Log.d("AlibcTradeUtil", "AlibcTradeUtil newTaokeParams pid = $pid")
        }
        // A blank pid becomes an empty string; the other two fields are always empty.
        return AlibcTaokeParams(if (StringUtils.isBlank(pid)) "" else pid, "", "")
    }

}
