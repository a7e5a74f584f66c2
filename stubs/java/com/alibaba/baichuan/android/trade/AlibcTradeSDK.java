// Stand-in for Alibaba Baichuan (com.alibaba.baichuan, not served by the registry): init keeps
// the application and reports success.
package com.alibaba.baichuan.android.trade;

import android.app.Application;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;

public class AlibcTradeSDK {

    private static Application application;

    public static void asyncInit(Application app, AlibcTradeInitCallback callback) {
        application = app;
        callback.onSuccess();
    }
}
