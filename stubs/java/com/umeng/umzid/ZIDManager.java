// Stand-in for Umeng's device-id library (com.umeng.umzid, the "asms" AAR), which no registry
// serves. The Umeng common SDK (UMConfigure.init) stops with an error toast unless this class is
// there, and reaches it by reflection. No Umeng id service is reachable here, so no id is issued:
// the callback hears of the failure and getZID answers an empty id.
package com.umeng.umzid;

import android.content.Context;

public class ZIDManager {
    private static final ZIDManager INSTANCE = new ZIDManager();

    public static ZIDManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appKey, IZIDCompletionCallback callback) {
        if (callback != null) {
            callback.onFailure("-1", "id service not available");
        }
    }

    public String getZID(Context context) {
        return "";
    }

    public static String getSDKVersion() {
        return "";
    }
}
