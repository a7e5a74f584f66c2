/*
 * Collects a snapshot of device, app and user facts into one object for Flutter pages. initialize
 * reads each value from CommonConstant, the device id manager, DeviceInfoManager and the display,
 * then returns this, so FlutterDeviceInfo().initialize() yields a filled object in one expression.
 */
package com.lanrito.bantang.baselib.flutter.bean

import com.ex.android.accounts.UserLoginManager
import com.ex.sdk.android.core.identity.deviceid.DeviceIdManager
import com.ex.sdk.android.device.DisplayUtil
import com.lanrito.bantang.baselib.app.BanTangAppInitialize
import com.lanrito.bantang.baselib.device.DeviceInfoManager
import com.lanrito.bantang.baselib.model.CommonConstant

/**
 * The device and app facts the Flutter pages ask for, with the same values the app sends as its
 * request parameters.
 */
class FlutterDeviceInfo {
    /**
     * Every field starts with a non-null default ("" , 0 or 1f), so an object that was never
     * initialized carries no nulls.
     */
    var deviceBrand: String = ""
    var clientChannel: String = ""
    var cliendId: String = ""
    var deviceId: String = ""
    var devicePixelRatio: Float = 1f
    var channelName: String = ""
    var imei: String = ""
    var imei2: String = ""
    var sh: String = ""
    var sw: String = ""
    var network: String = ""
    var appInstallTime: String = ""
    var did: String = ""
    var statusbarHeight: Int = 0
    var gender: String = ""
    var deviceInfo: String = ""
    var appVersion: String = ""
    var osVersion: String = ""
    var androidId: String = ""

    fun initialize(): FlutterDeviceInfo {
        val context = BanTangAppInitialize.getContext()
        val ids = DeviceIdManager.getInstance()
        deviceBrand = CommonConstant.DEVICE_BRAND
        clientChannel = CommonConstant.APK_CHANNEL_NAME
        cliendId = CommonConstant.CLIENT_ID
        // Null ids from the manager become "", keeping the fields non-null.
        deviceId = ids.deviceId ?: ""
        devicePixelRatio = CommonConstant.DENSITY
        // Both DeviceInfoManager calls return the same singleton once it exists; this one passes
        // the context in case it does not exist yet.
        channelName = DeviceInfoManager.getInstance(context).channelName
        imei = ids.imei ?: ""
        imei2 = ids.imei2 ?: ""
        sh = CommonConstant.SCREEN_HEIGHT
        sw = CommonConstant.SCREEN_WIDTH
        network = CommonConstant.NETWORK_TYPE
        appInstallTime = CommonConstant.APP_INSTALL_TIME
        did = DeviceInfoManager.getInstance().did
        statusbarHeight = DisplayUtil.getStatusBarHeight(context)
        // Gender is read only when UserLoginManager has an app context; otherwise it stays "".
        gender = UserLoginManager.appContext?.let { UserLoginManager.getBanTangAccount().getGender() } ?: ""
        deviceInfo = CommonConstant.DEVICE_MODEL
        appVersion = CommonConstant.APP_VERSION_NAME
        osVersion = CommonConstant.OS_VERSION
        androidId = CommonConstant.ANDROID_ID
        return this
    }
}
