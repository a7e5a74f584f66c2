package com.ex.sdk.android.utils.device;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 是否安装了某个应用
 */
public class AppInstallChecker {

    public static boolean isTaobaoInstalled(Context context) {
        return isInstalled(context, "com.taobao.taobao");
    }

    public static boolean isAlipayInstalled(Context context) {
        return isInstalled(context, "com.eg.android.AlipayGphone");
    }

    public static boolean isJdInstalled(Context context) {
        return isInstalled(context, "com.jingdong.app.mall");
    }

    public static boolean isPddInstalled(Context context) {
        return isInstalled(context, "com.xunmeng.pinduoduo");
    }

    public static boolean isKlInstalled(Context context) {
        return isInstalled(context, "com.kaola");
    }

    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
