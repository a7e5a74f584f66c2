/*
 * Models one monitored HTTP request as a record whose fields cannot change. Callers chain setters
 * on Builder.create() and call build(), which copies every builder field into the log. The setters
 * turn null strings and a null map into empty values, so a built log never holds null and all of
 * its fields are serialized. toLogText, which is the ReportEvent text, is the fastjson
 * serialization of the object, and toString returns the same text.
 */
package com.lanrito.bantang.baselib.monitor.httplog.bean

import com.alibaba.fastjson.JSON
import com.ex.sdk.android.zerologreport.core.ReportEvent

/**
 * 一次网络请求的监控日志：存入 http_monitor.db，按批以 JSON 上报到日志域名
 */
class HttpMonitorLog private constructor(builder: Builder) : ReportEvent<HttpMonitorLog> {

    val appId: String = builder.appId
    val userId: String = builder.userId
    /**
     * Taken as given; it stays 0 when setTime was never called.
     */
    val time: Long = builder.time
    val deviceId: String = builder.deviceId
    val host: String = builder.host
    val path: String = builder.path
    val networkType: String = builder.networkType
    val responseCode: String = builder.responseCode
    val responseMsg: String = builder.responseMsg
    val appVersion: String = builder.appVersion
    /**
     * Taken as given; it stays 0 when setTimeInterval was never called.
     */
    val timeInterval: Long = builder.timeInterval
    val fromNetwork: Boolean = builder.fromNetwork
    val type: String = builder.type
    val statusCode: String = builder.statusCode
    /**
     * This is the map instance the builder was given, not a copy.
     */
    val eventMap: Map<String, Any> = builder.eventMap

    /**
     * fastjson reads the Kotlin getters, so every field above appears in the JSON, including empty
     * strings and the event map.
     */
    override fun toLogText(): String = JSON.toJSONString(this)

    override fun toString(): String = toLogText()

    /**
     * The private constructor leaves create() as the only way to get a Builder. The fields are
     * internal so the HttpMonitorLog constructor can read them.
     */
    class Builder private constructor() {
        internal var appId = ""
        internal var userId = ""
        internal var time = 0L
        internal var deviceId = ""
        internal var host = ""
        internal var path = ""
        internal var networkType = ""
        internal var responseCode = ""
        internal var responseMsg = ""
        internal var appVersion = ""
        internal var timeInterval = 0L
        internal var fromNetwork = false
        internal var type = ""
        internal var statusCode = ""
        internal var eventMap: Map<String, Any> = emptyMap()

        // Each setter returns the builder through apply, so calls can be chained. A null argument
        // becomes the empty default; for example, setAppId(null) leaves appId as "".
        fun setAppId(appId: String?) = apply { this.appId = appId ?: "" }

        fun setUserId(userId: String?) = apply { this.userId = userId ?: "" }

        fun setTime(time: Long) = apply { this.time = time }

        fun setDeviceId(deviceId: String?) = apply { this.deviceId = deviceId ?: "" }

        fun setHost(host: String?) = apply { this.host = host ?: "" }

        fun setPath(path: String?) = apply { this.path = path ?: "" }

        fun setNetworkType(networkType: String?) = apply { this.networkType = networkType ?: "" }

        fun setResponseCode(responseCode: String?) = apply { this.responseCode = responseCode ?: "" }

        fun setResponseMsg(responseMsg: String?) = apply { this.responseMsg = responseMsg ?: "" }

        fun setAppVersion(appVersion: String?) = apply { this.appVersion = appVersion ?: "" }

        fun setTimeInterval(timeInterval: Long) = apply { this.timeInterval = timeInterval }

        fun setFromNetwork(fromNetwork: Boolean) = apply { this.fromNetwork = fromNetwork }

        fun setType(type: String?) = apply { this.type = type ?: "" }

        fun setStatusCode(statusCode: String?) = apply { this.statusCode = statusCode ?: "" }

        // A null map becomes emptyMap(), so the log never holds a null map.
        fun setEventMap(eventMap: Map<String, Any>?) = apply { this.eventMap = eventMap ?: emptyMap() }

        // A builder can be built more than once; each log copies the values the builder holds at
        // that moment.
        fun build() = HttpMonitorLog(this)

        companion object {
            // JvmStatic lets Java callers write HttpMonitorLog.Builder.create().
            @JvmStatic
            fun create() = Builder()
        }
    }
}
