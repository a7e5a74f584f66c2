/*
 * Wraps a single OkHttpClient obtained from a config at construction and creates every call on it;
 * the Builder uses DefaultOkHttpClientConfig when no config, or null, was set.
 */
package com.ex.sdk.android.network.core

import com.ex.sdk.android.network.core.okhttp.OkHttpClientConfig
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * 网络请求的客户端：持有按 [OkHttpClientConfig] 构建的 OkHttpClient
 */
class GeminiNetworkClient private constructor(config: OkHttpClientConfig) {

    private val okHttpClient: OkHttpClient = config.get()

    fun newCall(request: Request): Call = okHttpClient.newCall(request)

    class Builder {
        private var okHttpClientConfig: OkHttpClientConfig? = null

        fun okHttpClientConfig(config: OkHttpClientConfig?): Builder {
            okHttpClientConfig = config
            return this
        }

        fun build(): GeminiNetworkClient = GeminiNetworkClient(okHttpClientConfig ?: DefaultOkHttpClientConfig())
    }
}
