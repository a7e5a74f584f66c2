// Stand-in for the Meituan Robust hot-fix runtime: the hash that ties patches to one APK build.
// No Robust build step ran here, so there is no hash to read.
package com.meituan.robust;

import android.content.Context;

public class RobustApkHashUtils {
    public static String readRobustApkHash(Context context) {
        return "";
    }
}
