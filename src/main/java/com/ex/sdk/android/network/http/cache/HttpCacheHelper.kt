/*
 * Stores response JSON per key in a private preferences file; getInstance is null until init gets
 * a non-null context, and a later init replaces the instance.
 */
package com.ex.sdk.android.network.http.cache

import android.content.Context
import android.content.SharedPreferences

/**
 * 响应体缓存：按 cacheKey 保存响应的 JSON 字符串
 */
class HttpCacheHelper private constructor(context: Context) {

    private val prefs: SharedPreferences = context.getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE)

    fun put(key: String, json: String) {
        // apply saves to disk in the background, yet get sees the value at once.
        prefs.edit().putString(key, json).apply()
    }

    fun get(key: String): String? = prefs.getString(key, null)

    companion object {
        private const val CACHE_NAME = "gemini_http_cache"

        private var instance: HttpCacheHelper? = null

        @JvmStatic
        fun init(context: Context?) {
            if (context != null) {
                instance = HttpCacheHelper(context.applicationContext ?: context)
            }
        }

        @JvmStatic
        fun getInstance(): HttpCacheHelper? = instance
    }
}
