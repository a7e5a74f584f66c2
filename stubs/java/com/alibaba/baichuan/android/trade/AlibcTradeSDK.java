// Stand-in for Alibaba Baichuan (com.alibaba.baichuan, not served by the registry): init keeps
// the application and reports success; initState tells whether init has run.
package com.alibaba.baichuan.android.trade;

import android.app.Application;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;

public class AlibcTradeSDK {

    private static Application application;

    public static final InitState initState = new InitState();

    public static void asyncInit(Application app, AlibcTradeInitCallback callback) {
        application = app;
        initState.initialized = true;
        // Reports success before returning, unlike the library, whose init completes
        // asynchronously.
        callback.onSuccess();
    }

    public static class InitState {
        private volatile boolean initialized;

        public boolean isInitialized() {
            return initialized;
        }
    }
}
