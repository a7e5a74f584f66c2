/*
 * Identifies processes by scanning the ActivityManager's list of running app processes for a
 * matching pid. The main process is the one whose name equals the package name. Failures and empty
 * lists resolve to false or an empty string, and exceptions are logged only in debug mode.
 */
package com.ex.sdk.android.runtime

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import com.ex.sdk.java.utils.log.Logger as DebugLogger
import com.ex.sdk.text.TextUtil

object ProcessUtil {

    fun inMainProcess(context: Context?): Boolean {
        try {
            // A null context throws here and is caught below, so the method returns false.
            val runningAppProcesses = (context!!.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.runningAppProcesses

            if (runningAppProcesses == null || runningAppProcesses.isEmpty()) {
                return false
            }

            val mainProcessName = context.packageName
            val myPid = Process.myPid()
            for (appInfo in runningAppProcesses) {
                // Both conditions must hold, so this returns true only when the calling process
                // runs under the package name itself.
                if (appInfo.pid == myPid && mainProcessName == appInfo.processName) {
                    return true
                }
            }
        } catch (e: Exception) {
            if (DebugLogger.isDebug) {
                DebugLogger.log(e)
            }
        }

        return false
    }


    /**  获取当前进程名 */
    fun getProcessName(context: Context?): String {
        return getProcessNameByPid(context, Process.myPid())
    }

    fun getProcessNameByPid(context: Context?, pid: Int): String {
        if (context == null) {
            return ""
        }

        try {
            val runningAppProcesses = (context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.runningAppProcesses
            if (runningAppProcesses == null || runningAppProcesses.isEmpty()) {
                return ""
            }


            // Returns the name of the first entry with this pid. If no entry matches, control
            // falls through to the empty string.
            for (appInfo in runningAppProcesses) {
                if (appInfo.pid == pid) {
                    return TextUtil.filterNull(appInfo.processName)
                }
            }
        } catch (e: Exception) {
            if (DebugLogger.isDebug) {
                DebugLogger.log(e)
            }
        }



        return ""
    }
}
