/*
 * Builds Gson instances that register the String-only adapter factory.
 */
package com.ex.sdk.android.network.gson

import com.google.gson.Gson
import com.google.gson.GsonBuilder

object GsonUtils {

    /**
     * Builds a Gson instance that uses [NullStringToEmptyAdapterFactory].
     */
    fun createGson():Gson {
        val gsonBuilder: GsonBuilder = GsonBuilder()
        // Each call returns a new Gson instance, so callers should reuse one.
        return gsonBuilder.registerTypeAdapterFactory(NullStringToEmptyAdapterFactory<Any>()).create()

    }
}
