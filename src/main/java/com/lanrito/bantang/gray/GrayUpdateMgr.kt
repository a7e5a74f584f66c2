/*
 * Requests the app's gray-release update configuration, but only once a device id exists. Before
 * the request starts, the HTTP task's offline-mode flag is set globally. The device_id and
 * client_id parameters are then stored on GrayHttpTask statically. The success callback builds a
 * log entry marked as requested. It is marked installed when the stored update matches the
 * returned one and the running version name equals the returned update_version.
 */
package com.lanrito.bantang.gray

import android.content.Context
import com.ex.android.graymanager.bean.AppUpdate
import com.ex.android.graymanager.bean.GrayHttpConfig
import com.ex.android.graymanager.bean.TowerGrayLog
import com.ex.android.graymanager.callback.GrayHttpCallback
import com.ex.android.graymanager.prefs.AppUpdatePrefs
import com.ex.android.graymanager.http.GrayHttpTask
import com.ex.android.http.task.HttpTask
import com.ex.sdk.android.core.identity.deviceid.DeviceIdManager
import com.ex.sdk.android.utils.app.AppInfoUtils as AppInfoUtil
import com.ex.sdk.java.utils.text.StringUtils
import com.lanrito.bantang.baselib.model.CommonConstant
import java.util.HashMap

object GrayUpdateMgr {
    /**
     * 上报灰度包
     */
    fun executeGrayConfigHttpTask(context: Context?) {
        // Without a device id, the method returns before touching the offline flag or the request
        // parameters.
        if (!DeviceIdManager.getInstance().hasDeviceId()) {
            return
        }
        //离线模式设为true
        HttpTask.setOfflineMode(true)

        val httpConfig = GrayHttpConfig()
        httpConfig.appName = "bantang"

        //拼接下参数 client_id  device_id
        val params: MutableMap<String, String> = HashMap()
        params["device_id"] = DeviceIdManager.getInstance().deviceId
        params["client_id"] = CommonConstant.CLIENT_ID
        // The parameters go through a static setter, so they must be set before
        // executeGrayConfigHttpTask runs.
        GrayHttpTask.setHttpTaskParams(params)
        GrayHttpTask.executeGrayConfigHttpTask(context, httpConfig, object : GrayHttpCallback {
            override fun onAppInfoResult(appUpdate: AppUpdate?) {
                val towerLog = TowerGrayLog(appUpdate, DeviceIdManager.getInstance().deviceId)
                towerLog.request = 1 //设置是否请求成功了
                if (context != null) {
                    val update = AppUpdatePrefs.init(context).getAppUpdate()
                    // For example, a stored id of 7, a returned id of 7, and version "3.2.0" on
                    // both sides give installed = 1. Because of the safe calls, two null ids also
                    // count as equal.
                    if (update?.id == appUpdate?.id && StringUtils.equals(AppInfoUtil.getVersionName(context), appUpdate?.update_version)) {
                        towerLog.installed = 1
                    }
                }
            }

            override fun onAppInfoFailed(i: Int) {
            }
        })
    }
}
