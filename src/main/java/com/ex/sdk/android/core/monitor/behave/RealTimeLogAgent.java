/*
 * Keeps a static application context and callback for real-time log reporting; init sets both and
 * rejects a null context.
 */
package com.ex.sdk.android.core.monitor.behave;

import android.content.Context;

/**
 * 日志上报的类
 */

public class RealTimeLogAgent {
    private static Context appContext;
    private static Callback listener;

    public static void init(Context context, Callback callback) {
        if (context == null) {
            throw new IllegalStateException("RealTimeLogAgent Context 不能为空！！！");
        }
        // Storing the application context rather than the passed one avoids retaining a
        // short-lived Activity.
        appContext = context.getApplicationContext();
        listener = callback;
    }

    public interface Callback {

    }

}
