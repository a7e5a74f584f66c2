// Stand-in for Alibaba Baichuan (com.alibaba.baichuan, not served by the registry): the result of
// AlibcTrade.openByUrl.
package com.alibaba.baichuan.android.trade.callback;

import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;

public interface AlibcTradeCallback {
    void onTradeSuccess(AlibcTradeResult result);

    void onFailure(int code, String msg);
}
