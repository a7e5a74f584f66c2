// Stand-in for the Meizu push SDK (com.meizu.cloud.pushsdk, not served by the registry). No Meizu
// push service runs on this host, so a registration goes nowhere and the receiver hears nothing.
package com.meizu.cloud.pushsdk;

import android.content.Context;

public class PushManager {
    public static void register(Context context, String appId, String appKey) {
    }
}
