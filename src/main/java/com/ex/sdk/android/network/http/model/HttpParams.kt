/*
 * Collects request parameters in insertion order, with plain values and file lists in separate
 * maps. Merging keeps existing entries, except that a repeated key takes the later value.
 */
package com.ex.sdk.android.network.http.model

import okhttp3.MediaType
import java.io.File
import java.util.LinkedHashMap

/**
 * 请求参数：普通键值对与文件
 */
class HttpParams {

    /** 普通的键值对参数  */
    val urlParamsMap: MutableMap<String, Any?> = LinkedHashMap()

    /** 文件的键值对参数  */
    val fileParamsMap: MutableMap<String, MutableList<FileWrapper>> = LinkedHashMap()

    fun put(params: HttpParams?) {
        if (params != null) {
            urlParamsMap.putAll(params.urlParamsMap)
            // The file lists go in as they are, so both instances then hold the same lists.
            fileParamsMap.putAll(params.fileParamsMap)
        }
    }

    fun put(params: Map<String, Any?>?) {
        if (params != null) urlParamsMap.putAll(params)
    }

    fun put(key: String?, value: String?) {
        // A null key is ignored, while a null value is stored under its key.
        if (key != null) urlParamsMap[key] = value
    }

    fun put(key: String?, value: Int) {
        if (key != null) urlParamsMap[key] = value
    }

    fun remove(key: String): Any? = urlParamsMap.remove(key)

    /** 文件类型的参数  */
    class FileWrapper(val file: File, val fileName: String, val contentType: MediaType?)

    companion object {
        @JvmStatic
        val defaultMediaType: MediaType? = MediaType.parse("application/octet-stream")
    }
}
