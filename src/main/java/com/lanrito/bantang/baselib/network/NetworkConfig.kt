/*
 * Holds the default API and log base URLs, the path for the HTTP monitor log and the cache modes
 * used by log uploads. Hosts derives the host names that are excluded from request monitoring. It
 * reads NetworkHttpConfig's current log host on every call, so a switched log host takes effect at
 * once.
 */
package com.lanrito.bantang.baselib.network

import android.net.Uri
import com.ex.sdk.android.network.http.cache.CacheMode

/**
 * 默认的接口域名与日志域名；运行时由 NetworkHttpConfig.setUrlHost / setLogHost 切换
 */
object NetworkConfig {

    private const val API_HOST = "https://demo-api.example/"
    private const val LOG_HOST = "https://demo-log.example/"
    private const val HTTP_MONITOR_LOG_PATH = "log/http/monitor"

    fun getApiHost(): String = API_HOST

    fun getLogHost(): String = LOG_HOST

    /**
     * http 监控日志的上报路径（日志域名下）
     */
    fun getHttpMonitorLogPath(): String = HTTP_MONITOR_LOG_PATH

    /**
     * Exposes the Hosts object as a property, so callers can write
     * NetworkConfig.hosts.statLogHost().
     */
    val hosts = Hosts

    /** 日志上报请求的缓存模式：实时日志不用缓存，普通日志按 HTTP 默认规则 */
    val realTimeMode = CacheMode.NO_CACHE
    val normalMode = CacheMode.DEFAULT

    /**
     * 不做请求监控的域名：日志上报发往的域名，上报本身不再产生监控日志。
     * http 监控日志、统计日志、实时日志三者都发往当前的日志域名
     */
    object Hosts {
        fun httpMonitorLogHost(): String = logHostName()

        fun statLogHost(): String = logHostName()

        fun realTimeLogHost(): String = logHostName()

        private fun logHostName(): String = Uri.parse(NetworkHttpConfig.getLogHost()).host ?: ""
    }
}
