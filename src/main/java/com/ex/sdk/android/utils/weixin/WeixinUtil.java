/*
 * Checks through AppInstallChecker whether the package com.tencent.mm is installed.
 */
package com.ex.sdk.android.utils.weixin;

import android.content.Context;

import com.ex.sdk.android.utils.device.AppInstallChecker;

public class WeixinUtil {

    public static boolean isInstalled(Context context) {
        return AppInstallChecker.isInstalled(context, "com.tencent.mm");
    }
}
