/*
 * Builds and registers the app's HTTP client. initNetwork creates a body-level logger and a
 * signing interceptor, passes both to GeminiClientConfig, and hands the built client to
 * GeminiNetworkManager. GeminiClientConfig adds those interceptors and
 * ArgusNetworkArgusInterceptor to the OkHttp builder. SignParamsInterceptor sends every body and
 * query parameter map through addSignIntoMap.
 */
package com.lanrito.bantang.baselib.network.setup

import android.content.Context
import android.util.Log
import com.ex.sdk.android.frame.net.gemini.sign.SignUtils
import com.ex.sdk.android.network.core.GeminiNetworkClient
import com.ex.sdk.android.network.core.okhttp.OkHttpClientConfig
import com.ex.sdk.android.network.params.ParamsInjectingInterceptor
import com.ex.sdk.android.network.GeminiNetworkManager
import com.lanrito.bantang.baselib.model.CommonConstant
import com.lanrito.bantang.baselib.network.interceptor.ArgusNetworkArgusInterceptor
import com.ex.sdk.java.utils.log.Logger
import java.util.TreeMap
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor

/**
 * 网络库 Gemini 框架 配置与初始化
 */
object NetworkConfig {
    // Drops any existing "sign" entry and puts a fresh one computed over the sorted parameters.
    private fun addSignIntoMap(map: MutableMap<String, String>): MutableMap<String, String> {
        if (map.containsKey("sign")) {
            map.remove("sign")
        }
        // The TreeMap copy gives SignUtils the keys in sorted order, so the signature does not
        // depend on the map's iteration order. The old sign is removed first so that it is never
        // signed over itself.
        val sign = SignUtils.getSign(TreeMap(map), CommonConstant.signKey)
        map["sign"] = sign
        return map
    }

    object LogcatLogger : HttpLoggingInterceptor.Logger {
        override fun log(message: String?) {
            // Log lines reach logcat only while Logger.isDebug() is true.
            if (Logger.isDebug()) {
                Log.d("OkHttp", message)
            }
        }
    }

    class SignParamsInterceptor : ParamsInjectingInterceptor() {
        override fun injectParamsMap(request: Request, map: Map<String, String>): Map<String, String> {
            // The incoming map is read-only, so a mutable copy takes the sign entry. Body and
            // query parameters are signed the same way.
            return addSignIntoMap(map.toMutableMap())
        }

        override fun injectQueryParamsMap(request: Request, map: Map<String, String>): Map<String, String> {
            return addSignIntoMap(map.toMutableMap())
        }
    }

    class GeminiClientConfig(private val interceptor: HttpLoggingInterceptor, private val signInterceptor: Interceptor) : OkHttpClientConfig() {
        override fun customize(builder: OkHttpClient.Builder): OkHttpClient.Builder {
            // The logger is added only in debug builds, ahead of ArgusNetworkArgusInterceptor, so it
            // sees each request before that interceptor runs.
            if (Logger.isDebug()) {
                builder.addInterceptor(interceptor)
            }
            // The logger is added before this, so the request it logs does not yet carry the
            // injected sign parameter.
            builder.addInterceptor(signInterceptor)
            builder.addInterceptor(ArgusNetworkArgusInterceptor())
            // Connect, read and write each get their own 10-second limit, and redirects are
            // followed.
            return builder.followRedirects(true).connectTimeout(10L, TimeUnit.SECONDS).readTimeout(10L, TimeUnit.SECONDS).writeTimeout(10L, TimeUnit.SECONDS)
        }
    }

    fun initNetwork(context: Context?) {
        val httpLoggingInterceptor = HttpLoggingInterceptor(LogcatLogger)
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
        val signInterceptor = ParamsInjectingInterceptor.Builder(SignParamsInterceptor()).build()
        val geminiClientConfig = GeminiClientConfig(httpLoggingInterceptor, signInterceptor)
        val build = GeminiNetworkClient.Builder().okHttpClientConfig(geminiClientConfig).build()
        GeminiNetworkManager.instance.init(context, build)
        // This debug flag is always false here, whatever Logger.isDebug() reports; the logger is
        // gated separately in GeminiClientConfig.
        GeminiNetworkManager.instance.setDebug(false)
    }
}
