// Stand-in for Alibaba Baichuan (com.alibaba.baichuan, not served by the registry): keeps the
// context and app key given at init.
package com.alibaba.baichuan.trade.common;

import android.content.Context;

public class AlibcMiniTradeCommon {

    public static Context context;
    public static String appKey;
    private static boolean debug;

    public static void turnOnDebug() {
        debug = true;
    }

    public static void init(Context ctx, String ttid, String key) {
        context = ctx;
        appKey = key;
    }
}
