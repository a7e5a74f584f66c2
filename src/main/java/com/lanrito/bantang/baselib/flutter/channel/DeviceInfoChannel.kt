/*
 * Answers Flutter calls on the device_info channel from one FlutterDeviceInfo, which is built on
 * the first call and reused for every later call. Most method names return a single field through
 * result.success. getInfo returns the whole object as JSON, getApiInfo returns a small JSON map of
 * host and proxy data, and unlisted names get notImplemented.
 */
package com.lanrito.bantang.baselib.flutter.channel

import android.net.Proxy
import android.os.Build
import android.util.Log
import com.ex.sdk.java.utils.log.Logger as DebugLogger
import com.ex.sdk.java.utils.json.JsonParser
import com.ex.sdk.java.utils.text.StringUtils
import com.lanrito.bantang.baselib.app.BanTangAppInitialize
import com.lanrito.bantang.baselib.flutter.bean.FlutterDeviceInfo
import com.lanrito.bantang.baselib.model.CommonConstant
import com.lanrito.bantang.baselib.network.NetworkHttpConfig
import io.flutter.plugin.common.MethodChannel

/**
 * describe: 获取设备信息
 */
class DeviceInfoChannel : BaseFlutterChannel() {

    override fun methodCallChannelName() = "com.lanrito.bantang_flutter/device_info"

    // Created lazily on the first method call
    private var flutterDeviceInfo: FlutterDeviceInfo? = null

    override fun onMethodCallHandler() = MethodChannel.MethodCallHandler { call, result ->
        if (flutterDeviceInfo == null) {
            // Built once and cached. The field is set before the when and never cleared here, so
            // the !! reads below never see null.
            flutterDeviceInfo = FlutterDeviceInfo().initialize()
        }
        if (DebugLogger.isDebug()) {
            Log.d("jdoe", "DeviceInfoChannel method : " + call.method)
        }
        // getSerc reads a constant, and getApiInfo reads network config and proxy state directly,
        // so neither depends on the cached object.
        when (call.method) {
            "getDeviceBrand" -> result.success(flutterDeviceInfo!!.deviceBrand)
            "getClientChannel" -> result.success(flutterDeviceInfo!!.clientChannel)
            "getClientId" -> result.success(flutterDeviceInfo!!.cliendId)
            "getDeviceId" -> result.success(flutterDeviceInfo!!.deviceId)
            "getDevicePixelRatio" -> result.success(flutterDeviceInfo!!.devicePixelRatio)
            "getInfo" -> result.success(JsonParser.toJson(flutterDeviceInfo))
            "getChannelName" -> result.success(flutterDeviceInfo!!.channelName)
            "getImei" -> result.success(flutterDeviceInfo!!.imei)
            "getImei2" -> result.success(flutterDeviceInfo!!.imei2)
            "getSh" -> result.success(flutterDeviceInfo!!.sh)
            "getSw" -> result.success(flutterDeviceInfo!!.sw)
            "getNetwork" -> result.success(flutterDeviceInfo!!.network)
            "getSerc" -> result.success(CommonConstant.APP_SECRET)
            "getApiInfo" -> {
                // Serialized as a JSON object with three keys: base_url from NetworkHttpConfig,
                // proxy from getProxy (possibly empty), and sysNativeApiHost fixed at 0.
                val mapInfo = HashMap<String, Any>()
                mapInfo["base_url"] = NetworkHttpConfig.getApiHost()
                mapInfo["proxy"] = getProxy()
                mapInfo["sysNativeApiHost"] = 0
                result.success(JsonParser.toJson(mapInfo))
            }
            "getAppInstallTime" -> result.success(flutterDeviceInfo!!.appInstallTime)
            // Falls back to the device id when no did is set
            "getDid" -> result.success(flutterDeviceInfo!!.did.let { if (StringUtils.isEmpty(it)) flutterDeviceInfo!!.deviceId else it })
            "getStatusBarHeight" -> result.success(flutterDeviceInfo!!.statusbarHeight)
            "getGender" -> result.success(flutterDeviceInfo!!.gender)
            "getDeviceInfo" -> result.success(flutterDeviceInfo!!.deviceInfo)
            "getAppVersion" -> result.success(flutterDeviceInfo!!.appVersion)
            "getOsVersion" -> result.success(flutterDeviceInfo!!.osVersion)
            "getAndroidId" -> result.success(flutterDeviceInfo!!.androidId)
            else -> result.notImplemented()
        }
    }

    private fun getProxy(): String {
        // On API 14 and higher the proxy comes from JVM system properties; older levels use the
        // android.net.Proxy host and port for the app context.
        val isHigherSdkV14 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
        try {
            var proxyAddress = ""
            var proxyPort = -1
            if (isHigherSdkV14) {
                proxyAddress = System.getProperty("http.proxyHost") ?: ""
                // A missing port property defaults to -1, so the check below returns an empty
                // string. A non-numeric value throws, is caught below, and gives the same empty
                // result.
                proxyPort = (System.getProperty("http.proxyPort") ?: "-1").toInt()
            } else {
                proxyAddress = Proxy.getHost(BanTangAppInitialize.getContext())
                proxyPort = Proxy.getPort(BanTangAppInitialize.getContext())
            }
            if (DebugLogger.isDebug()) {
                Log.d("jdoe", "DeviceInfoChannel getProxy proxyAddress : " + proxyAddress + ", proxyPort : " + proxyPort)
            }
            // Both parts must be present: host hostA with port 8888 gives hostA:8888, while an
            // empty host or a port of -1 gives an empty string.
            if (StringUtils.isEmpty(proxyAddress) || proxyPort < 0) return ""
            return String.format("%s:%s", proxyAddress, proxyPort)
        } catch (ex: Throwable) {
            if (DebugLogger.isDebug()) {
                DebugLogger.printStackTrace(ex)
            }
        }
        // Reached only after an exception is caught; the stack trace is printed in debug builds
        // alone.
        return ""
    }
}
