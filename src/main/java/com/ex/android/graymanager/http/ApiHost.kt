/*
 * Kept only in memory: setBaseUrl replaces the default for the rest of the process, storing the
 * value exactly as given.
 */
package com.ex.android.graymanager.http

/**
 * 灰度接口的 base url（以 / 结尾），由应用设置
 */
object ApiHost {

    private var baseUrl = "https://demo-api.example/"

    @JvmStatic
    fun getBaseUrl(): String = baseUrl

    @JvmStatic
    fun setBaseUrl(baseUrl: String) {
        this.baseUrl = baseUrl
    }
}
