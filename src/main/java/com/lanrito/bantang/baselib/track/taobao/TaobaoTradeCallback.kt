/*
 * Adapts a nullable TaobaoTradeListener to the SDK's AlibcTradeCallback, forwarding success
 * results and failure codes unchanged; with no listener, both events are silently dropped.
 */
package com.lanrito.bantang.baselib.track.taobao

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult

class TaobaoTradeCallback : AlibcTradeCallback {
    private val callback: TaobaoTradeListener?

    constructor(callback: TaobaoTradeListener?) {
        this.callback = callback
    }

    override fun onTradeSuccess(alibcTradeResult: AlibcTradeResult) {
        callback?.onTradeSuccess(alibcTradeResult)
    }

    override fun onFailure(code: Int, msg: String) {
        callback?.onFailure(code, msg)
    }

}
