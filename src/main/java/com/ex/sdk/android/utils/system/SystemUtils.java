package com.ex.sdk.android.utils.system;

import android.os.Build;

public class SystemUtils {

    /** Whether a web page's permission request (WebChromeClient.onPermissionRequest) can be granted. */
    public static boolean canGrantPermissionRequest() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
