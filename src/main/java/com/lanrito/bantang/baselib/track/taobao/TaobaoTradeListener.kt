/*
 * Trade listener type: the SDK's success and failure callbacks plus an invalidParams hook.
 */
package com.lanrito.bantang.baselib.track.taobao

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback

interface TaobaoTradeListener : AlibcTradeCallback {
    fun invalidParams()
}
