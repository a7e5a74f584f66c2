/*
 * Supplies the common request parameters for the network layer through
 * CommonParamsManager.ParamsProvider. It returns two maps: one of device, app, screen and account
 * values, and one of location and user id. Both maps are rebuilt on every call from
 * CommonConstant, the two device id managers, DeviceInfoManager and UserLoginManager, so they hold
 * whatever those sources report at that moment. Values that need BanTangAppInitialize.mContext or
 * UserLoginManager.appContext fall back to an empty string while that context is null.
 */
package com.lanrito.bantang.baselib.model

import com.ex.android.accounts.UserLoginManager
import com.ex.sdk.android.frame.net.gemini.params.CommonParamsManager
import com.ex.sdk.android.miit.DeviceIdManager as MiitManager
import com.lanrito.bantang.baselib.app.BanTangAppInitialize
import com.lanrito.bantang.baselib.device.DeviceInfoManager
import java.util.HashMap

/**
 * description: 公参静态类
 */
class CommonStaticParamsEnv : CommonParamsManager.ParamsProvider {

    /**
     * This set is not fixed. The timestamp entry is computed on each call, so the map is only as
     * fresh as the moment the params manager asks for it.
     */
    override fun getStaticParams(): Map<String, Any> {
        val common = HashMap<String, Any>()
        common["client_id"] = CommonConstant.CLIENT_ID
        common["app_version"] = CommonConstant.APP_VERSION_NAME
        common["os_version"] = CommonConstant.OS_VERSION
        common["imei"] = com.ex.sdk.android.core.identity.deviceid.DeviceIdManager.getInstance().imei
        common["imei_2"] = com.ex.sdk.android.core.identity.deviceid.DeviceIdManager.getInstance().imei2
        common["android_id"] = CommonConstant.ANDROID_ID
        common["imsi"] = com.ex.sdk.android.core.identity.deviceid.DeviceIdManager.getInstance().imsi
        common["device_id"] = com.ex.sdk.android.core.identity.deviceid.DeviceIdManager.getInstance().deviceId
        common["device_info"] = CommonConstant.DEVICE_MODEL
        common["device_brand"] = CommonConstant.DEVICE_BRAND
        // channel_name is guarded by the null check on mContext. did on the next line comes from
        // the no-argument getInstance() without that guard.
        common["channel_name"] = BanTangAppInitialize.mContext?.let { DeviceInfoManager.getInstance(it).channelName } ?: ""
        common["did"] = DeviceInfoManager.getInstance().did
        common["client_channel"] = CommonConstant.APK_CHANNEL_NAME
        common["app_installtime"] = CommonConstant.APP_INSTALL_TIME
        common["network"] = CommonConstant.NETWORK_TYPE
        // The timestamp is in whole seconds, because integer division drops the milliseconds:
        // 12345 ms becomes 12.
        common["timestamp"] = System.currentTimeMillis() / 1000
        common["sw"] = CommonConstant.SCREEN_WIDTH
        common["sh"] = CommonConstant.SCREEN_HEIGHT
        common["density"] = CommonConstant.DENSITY
        // Gender is read only after UserLoginManager has an appContext; before that, an empty
        // string is sent.
        common["gender"] = UserLoginManager.appContext?.let { UserLoginManager.getBanTangAccount().getGender() } ?: ""
        // udid and oaid come from the aliased MiitManager, not from the core DeviceIdManager used
        // for imei, imsi and device_id.
        common["udid"] = MiitManager.getInstance().udid
        common["oaid"] = MiitManager.getInstance().oaid
        common["sdk_int"] = CommonConstant.SDK_INT
        return common
    }

    /**
     * The keys lng, lat and user_id are always present. Each value becomes an empty string when
     * its context is missing.
     */
    override fun getDynamicParams(): Map<String, Any> {
        val common = HashMap<String, Any>()
        common["lng"] = BanTangAppInitialize.mContext?.let { DeviceInfoManager.getInstance(it).lng } ?: ""
        common["lat"] = BanTangAppInitialize.mContext?.let { DeviceInfoManager.getInstance(it).lat } ?: ""
        // The user id is read only once UserLoginManager has been initialized. Otherwise an empty
        // string is sent.
        common["user_id"] = UserLoginManager.appContext?.let { UserLoginManager.getBanTangAccount().getUserId() } ?: ""
        return common
    }

}
