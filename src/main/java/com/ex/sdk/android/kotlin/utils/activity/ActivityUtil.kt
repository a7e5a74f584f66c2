/*
 * Launches activities while catching exceptions, and returns whether the start call completed
 * without throwing. startActivityForPackage resolves a package's launch intent through
 * PackageManager and passes it to startActivitySafely. Exceptions are logged only when the debug
 * logger is enabled.
 */
package com.ex.sdk.android.kotlin.utils.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.ex.sdk.java.utils.log.Logger

/**
 * 描述 页面相关工具
 *
 */
public object ActivityUtil {

    public fun isFinishing(activity: Activity?): Boolean {
        return activity?.isFinishing ?: false
    }

    /**
     * 启动包
     */
    public fun startActivityForPackage(context: Context?, packageNme: String?): Boolean {
        var startSuccess = false
        try {
            val packageManager = context?.packageManager

            var intent: Intent? = null
            if (context != null && packageManager != null) {
                // A null package name is looked up as an empty string. If no launch intent is
                // found, intent stays null and the start below returns false.
                intent = packageManager.getLaunchIntentForPackage(packageNme ?: "")
            }

            startSuccess = startActivitySafely(context, intent)
        } catch (ex: Exception) {
            if (Logger.debugLogger.isEnabled()) {
                Logger.debugLogger.log(ex)
            }
        }
        return startSuccess
    }

    /**
     * 安全启动Intent
     */
    public fun startActivitySafely(context: Context?, intent: Intent?): Boolean {
        var startSuccess = false
        // A null context or intent returns false without trying to start anything.
        if (context != null && intent != null) {
            try {
                context.startActivity(intent)
                startSuccess = true
            } catch (ex: Exception) {
                if (Logger.debugLogger.isEnabled()) {
                    Logger.debugLogger.log(ex)
                }
            }

        }
        return startSuccess
    }

}
