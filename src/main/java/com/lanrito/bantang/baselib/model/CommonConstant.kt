package com.lanrito.bantang.baselib.model

import com.ex.sdk.android.utils.app.AppInfoUtils as AppUtils
import com.ex.sdk.android.utils.device.DeviceIdUtils
import com.ex.sdk.android.device.NetworkUtil as NetworkUtils
import com.ex.sdk.android.utils.rom.RomUtils
import com.ex.sdk.android.device.DisplayUtil as ScreenUtils
import com.lanrito.bantang.baselib.app.BanTangAppInitialize
import com.lanrito.bantang.baselib.device.DeviceInfoManager

/**
 * Every value is computed once, when the companion is first touched, and is never refreshed. The
 * network type therefore stays as it was at that moment.
 */
interface CommonConstant {
    /**
     * Initialization reads BanTangAppInitialize.application, so the application must be set
     * before first access. Dividing the install time by 1000 turns milliseconds into seconds, e.g.
     * 1569469393000 becomes "1569469393".
     */
    companion object {
        /**
         * 网络接口参数 客户端ID
         */
        val CLIENT_ID = "YOUR_CLIENT_ID"
        /**
         * 网络接口参数 App Secret
         */
        val APP_SECRET = "YOUR_APP_SECRET"
        /**
         * 网络接口参数 设备Android ID
         */
        val ANDROID_ID = DeviceIdUtils.getAndroidId(BanTangAppInitialize.application)

        /**
         * 网络接口参数 App版本名
         */
        val APP_VERSION_NAME = AppUtils.getVersionName(BanTangAppInitialize.application)

        /**
         * 网络接口参数 分发渠道
         */
        val APK_CHANNEL_NAME = DeviceInfoManager.getInstance().channelName

        /**
         * 网络接口参数 设备品牌
         */
        val DEVICE_BRAND = RomUtils.getBrand()
        /**
         * 网络接口参数 设备型号
         */
        val DEVICE_MODEL = RomUtils.getModel()

        /**
         * 网络接口参数 系统版本号
         */
        val OS_VERSION = RomUtils.getOsVersion()


        /**
         * 网络接口参数 网络类型
         */
        val NETWORK_TYPE = NetworkUtils.getNetworkType(BanTangAppInitialize.application)

        /**
         * 网络接口参数 App安装时间,单位：秒 1569469393
         */
        val APP_INSTALL_TIME = "${AppUtils.getFirstInstallTime(BanTangAppInitialize.application) / 1000}"

        /**
         * 网络接口参数 screenWidth
         */
        val SCREEN_WIDTH = "${ScreenUtils.getScreenWidth(BanTangAppInitialize.application)}"


        /**
         * 网络接口参数 screenHeight
         */
        val SCREEN_HEIGHT = "${ScreenUtils.getScreenHeight(BanTangAppInitialize.application)}"


        /**
         * 网络接口参数 density
         */
        val DENSITY = ScreenUtils.getDensity(BanTangAppInitialize.application)

        /**
         * 网络接口参数 sdkInt
         */
        val SDK_INT = "${RomUtils.getSdkInt()}"

        /**
         * 网络接口参数签名的密钥。The code gives no value for it: this is a made-up key, and the
         * backend stand-in does not check the sign.
         */
        const val signKey = "bantang-made-up-sign-key"
    }
}
