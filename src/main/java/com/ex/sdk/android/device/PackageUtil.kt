/*
 * Checks with the Android PackageManager whether a package is installed; a null context, an empty
 * name or any exception from the lookup gives false.
 */
package com.ex.sdk.android.device

import android.content.Context
import android.content.pm.PackageInfo
import com.ex.sdk.java.utils.log.Logger
import com.ex.sdk.text.TextUtil

/**
 * 包相关工具类
 */
object PackageUtil {
    /**
     * 判断是否安装了京东app
     * @param context
     */
    fun isInstallJingDong(context: Context?) = PackageUtil.hasApp(context, "com.jingdong.app.mall")

    /**
     * 是否安装了应用
     * @param context
     * @param packageName app包名
     */
    fun hasApp(context: Context?, packageName: String): Boolean {
        var info: PackageInfo?
        var result = false
        if (context == null) return false
        try {
            if (!TextUtil.isEmpty(packageName)) {
                // getPackageInfo throws NameNotFoundException for an absent package, so the catch
                // is the usual not-installed path; flags 0 asks for no extra data.
                info = context.packageManager.getPackageInfo(packageName, 0)
                result = info != null
            }
        } catch (e: Exception) {
            if (Logger.isDebugEnabled) Logger.logException(e)
        }
        return result
    }
}
