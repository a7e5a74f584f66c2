// Stand-in for Xiaomi MiPush (com.xiaomi.mipush.sdk, a vendor AAR no registry serves). No MiPush
// service runs on this host, so a registration goes nowhere and the receiver hears nothing.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {
    }
}
