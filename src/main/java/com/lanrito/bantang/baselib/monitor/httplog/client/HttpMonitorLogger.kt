/*
 * Uploads monitor log text to the log host as a raw POST body, optionally Snappy-compressed, and
 * reports success as a Boolean instead of throwing. A single shared instance comes from get().
 * toJsonArray builds the JSON array text that callers can pass in as the upload data.
 */
package com.lanrito.bantang.baselib.monitor.httplog.client

import android.util.Log
import com.ex.sdk.android.frame.net.gemini.response.BaseNetworkResponse
import com.ex.sdk.android.network.http.model.HttpMethod
import com.ex.sdk.java.utils.collection.CollectionUtils
import com.ex.sdk.java.utils.log.Logger
import com.ex.sdk.java.utils.text.StringUtils
import com.lanrito.bantang.baselib.network.NetworkConfig
import com.lanrito.bantang.baselib.network.NetworkHttpConfig
import com.lanrito.bantang.baselib.network.gemini.BanTangGeminiRequest
import com.lanrito.bantang.baselib.util.SnappyUtil

/**
 * http监控日志上传客户端
 */
class HttpMonitorLogger private constructor() {

    /**
     * Always true; uploadMonitorLog does not read it and uses its own isSnappy argument instead.
     */
    val enableSnappy = true

    fun uploadMonitorLog(data: String?, isSnappy: Boolean): Boolean {
        // When isSnappy is true, the body is SnappyUtil's compressed and encoded form, and the
        // "Content-Encoding: snappy" header added below must go with it.
        val jsonData = if (isSnappy) SnappyUtil.compressAndEncode(data) else data

        if (Logger.isDebug()) {
            Log.d("HttpMonitorLog", "StatAgent updateSataAgentLog List<String> snappy jsonData : $jsonData")
        }

        val request = BanTangGeminiRequest()
                .setHttpMethod(HttpMethod.POST)
                .setUrlPath(NetworkConfig.getHttpMonitorLogPath())
                .setUrlHost(NetworkHttpConfig.getLogHost())
                .rawBody(jsonData)
                .apply { if (isSnappy) addHeader("Content-Encoding", "snappy") }

        // True only if the server's message equals the success text or status_code is 1; any
        // exception from execute is logged in debug builds and turned into false.
        return try {
            val ganeminiResponse = request.execute(BaseNetworkResponse::class.java)
            // a null response ends in the exception branch
            ganeminiResponse?.message == "请求成功" || ganeminiResponse.status_code == 1
        } catch (e: Exception) {
            if (Logger.isDebug()) {
                Log.d("HttpMonitorLog", "StatAgent updateSataAgentLog exception : ${e.message}")
            }
            false
        }
    }

    companion object {
        @Volatile
        private var sInstance: HttpMonitorLogger? = null

        fun get(): HttpMonitorLogger =
                sInstance ?: synchronized(HttpMonitorLogger::class.java) {
                    sInstance ?: HttpMonitorLogger().also { sInstance = it }
                }

        @JvmStatic
        fun toJsonArray(data: List<String>): String {
            if (CollectionUtils.isEmpty(data)) {
                return "[]"
            }
            val builder = StringBuilder()
            builder.append('[')
            var isFirstFlag = true
            for (index in data.indices) {
                val str = data.get(index)
                if (!StringUtils.isEmpty(str)) {
                    if (!isFirstFlag) {
                        builder.append(',')
                    } else {
                        isFirstFlag = false
                    }
                    builder.append(str)
                }
            }
            builder.append(']')
            return builder.toString()
        }

    }

}
