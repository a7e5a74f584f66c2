/*
 * init only registers a DeviceIdManager listener; each callback hands the device id to k.c only
 * when granted is true and hasDeviceId() holds.
 */
package com.lanrito.bantang.baselib.app.report

import android.app.Application
import com.ex.sdk.android.core.identity.deviceid.DeviceIdManager
import com.xsj.crasheye.k

/**
 * 崩溃上报管理：设备号在启动之后才取得时（电话权限授予后），补给崩溃上报作为用户标识
 */
object CrashReportManager {

    fun init(application: Application) {
        DeviceIdManager.getInstance().addPermissionListener { granted ->
            if (granted && DeviceIdManager.getInstance().hasDeviceId()) {
                k.c(DeviceIdManager.getInstance().deviceId)
            }
        }
    }
}
