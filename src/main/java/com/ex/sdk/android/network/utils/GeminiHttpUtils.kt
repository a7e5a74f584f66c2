/*
 * Stateless helpers that turn the SDK's HttpParams and HttpHeaders into OkHttp pieces: a URL with
 * a query string, a header set and a form or multipart body. It also guesses a MIME type from a
 * file name and checks for null. URL encoding and header errors are logged rather than thrown.
 */
package com.ex.sdk.android.network.utils

import com.ex.sdk.android.network.http.model.HttpHeaders
import com.ex.sdk.android.network.http.model.HttpParams
import com.ex.sdk.java.utils.log.Logger
import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import java.io.UnsupportedEncodingException
import java.net.URLConnection
import java.net.URLEncoder

object GeminiHttpUtils {

    fun createUrlFromParams(url: String, params: Map<String, Any?>): String {
        try {
            val builder = StringBuilder()
            builder.append(url)
            if (url.indexOf('&') > 0 || url.indexOf('?') > 0) builder.append("&") else builder.append("?")
            for ((key, value) in params) {
                // Only values are URL-encoded and keys go in as given; a null value becomes the
                // text "null".
                builder.append(key).append("=").append(URLEncoder.encode(value.toString(), "UTF-8")).append("&")
            }
            // Drops the trailing '&'; with empty params it drops the separator just added, so the
            // URL comes back unchanged.
            builder.deleteCharAt(builder.length - 1)
            return builder.toString()
        } catch (e: UnsupportedEncodingException) {
            Logger.error("GeminiNetwork", e.message)
            return url
        }

    }

    fun appendHeaders(builder: Request.Builder, headers: HttpHeaders): Request.Builder {
        if (headers.headersMap.isEmpty()) {
            return builder
        }
        val headerBuilder = Headers.Builder()
        try {
            // If OkHttp rejects a name or value, the loop stops there, but the headers added
            // before it are still applied.
            for ((key, value) in headers.headersMap) headerBuilder.add(key, value)
        } catch (e: Exception) {
            Logger.error("GeminiNetwork", e.message)
        }

        // Replaces every header already on the builder with this set.
        builder.headers(headerBuilder.build())
        return builder
    }

    fun generateMultipartRequestBody(params: HttpParams, isMultipart: Boolean): RequestBody {
        // 构建请求体
        return if (params.fileParamsMap.isEmpty() && !isMultipart) { //表单类型
            val bodyBuilder = FormBody.Builder()
            for (key in params.urlParamsMap.keys) {
                bodyBuilder.add(key, params.urlParamsMap[key].toString())
            }
            bodyBuilder.build()
        } else { //分块类型
            val multipartBuilder = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
            //拼接键值对
            if (!params.urlParamsMap.isEmpty()) {
                for ((key, value) in params.urlParamsMap) {
                    multipartBuilder.addFormDataPart(key, value.toString())
                }
            }
            //拼接文件
            for ((key1, fileWrappers) in params.fileParamsMap) {
                // Each file under a key becomes its own part with that same field name, so one key
                // can carry several files.
                for (fileWrapper in fileWrappers) {
                    val fileBody = RequestBody.create(fileWrapper.contentType, fileWrapper.file)
                    multipartBuilder.addFormDataPart(key1, fileWrapper.fileName, fileBody)
                }
            }
            multipartBuilder.build()
        }
    }

    fun guessMimeType(fileName: String): MediaType? {
        val fileNameMap = URLConnection.getFileNameMap()
        // A name with no known extension falls back to HttpParams.defaultMediaType.
        val contentType: String? = fileNameMap.getContentTypeFor(fileName.replace("#", ""))
        if (contentType != null) {
            return MediaType.parse(contentType)
        }
        return HttpParams.defaultMediaType
    }


    /**
     * 返回一个非null的对象
     */
    fun <T> checkNotNull(obj: T?, message: String?): T {
        if (obj == null) {
            throw NullPointerException(message)
        }
        return obj
    }
}
