// Stand-in for Alibaba Baichuan (com.alibaba.baichuan, not served by the registry): the result of
// AlibcTradeSDK.asyncInit.
package com.alibaba.baichuan.android.trade.callback;

public interface AlibcTradeInitCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
