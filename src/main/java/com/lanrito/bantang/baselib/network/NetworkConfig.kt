package com.lanrito.bantang.baselib.network

/**
 * 默认的接口域名；运行时由 NetworkHttpConfig.setUrlHost 切换
 */
object NetworkConfig {

    private const val API_HOST = "https://demo-api.example/"

    fun getApiHost(): String = API_HOST

    fun getLogHost(): String = API_HOST
}
