/*
 * Adds configured parameters to each outgoing OkHttp request before passing it down the chain.
 * Header entries and raw header lines go into a shared request builder. Query entries are appended
 * to the URL of GET requests. Body entries are merged into form or multipart bodies, which are
 * then re-sent as POST. Subclasses set the final values through two hooks, each given the current
 * request and a map: the URL path calls injectParamsMap and both body paths call
 * injectQueryParamsMap.
 */
package com.ex.sdk.android.network.params

import java.util.ArrayList
import java.util.TreeMap
import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.Response

abstract class ParamsInjectingInterceptor : Interceptor {

    // Keeps all parameter maps sorted by key
    private var comparator: Comparator<String> = Comparator<String> { lhs, rhs -> lhs.compareTo(rhs) }

    private var queryParamsMap: Map<String, String> = TreeMap(comparator)
    /**
     * Nullable and, unlike the other maps, reassigned by the multipart branch of intercept, so
     * that hook's output becomes the stored map for later requests through the same interceptor.
     */
    private var paramsMap: Map<String, String>? = TreeMap(comparator)
    private var headerParamsMap: Map<String, String> = TreeMap(comparator)

    /**
     * Whole header lines in name: value form, added after the headerParamsMap entries.
     */
    private var headerLinesList: MutableList<String> = ArrayList()

    override fun intercept(chain: Interceptor.Chain): Response {
        var originalRequest = chain.request()
        // One builder is shared by every step below, so header changes carry into any request
        // rebuilt from it.
        val requestBuilder = originalRequest.newBuilder()
        val headerBuilder = originalRequest.headers().newBuilder()
        injectHeaderParamsIntoRequest(
            requestBuilder,
            headerBuilder,
            headerParamsMap,
            headerLinesList
        )

        if (queryParamsMap.isNotEmpty()) {
            // Query parameters go only into GET URLs; other methods keep their URL untouched.
            if (originalRequest.method() == "GET") {
                injectQueryParamsIntoUrl(
                    originalRequest.url().newBuilder(),
                    requestBuilder,
                    queryParamsMap
                )?.let {
                    originalRequest = it
                }
            }
        }

        val body = originalRequest.body()
        // Requests without a body, or with a body of another type, keep their body as is.
        if (paramsMap != null && paramsMap!!.isNotEmpty() && body != null) {
            if (body is FormBody) {
                val bodyMap = TreeMap<String, String>(comparator)
                val bodySize = body.size()
                for (i in 0 until bodySize) {
                    bodyMap[body.name(i)] = body.value(i)
                }
                // putAll runs after the body is copied, so on a duplicate key the injected value
                // wins: body a=1, c=3 with params a=9, b=2 gives a=9, b=2, c=3 in that order.
                bodyMap.putAll(paramsMap!!)

                val formBuilder = FormBody.Builder()
                val injectBody = injectQueryParamsMap(originalRequest, bodyMap)
                for (entry in injectBody) {
                    formBuilder.add(entry.key, entry.value ?: "")
                }
                // post replaces the body and sets the method to POST.
                requestBuilder.post(formBuilder.build())
                originalRequest = requestBuilder.build()
            } else if (body is MultipartBody) {
                // A fresh builder gets a new boundary and FORM type, whatever type the original
                // multipart body had.
                val multipartBody = MultipartBody.Builder().setType(MultipartBody.FORM)
                // The injected map replaces the stored params
                paramsMap = injectQueryParamsMap(originalRequest, paramsMap!!)
                for (entry in paramsMap!!) {
                    multipartBody.addFormDataPart(entry.key, entry.value ?: "")
                }

                val parts: List<MultipartBody.Part>? = body.parts()
                if (parts != null && parts.size > 0) {
                    // Original parts are appended after the injected fields, so injected fields
                    // come first in the body.
                    for (part in parts) {
                        multipartBody.addPart(part)
                    }
                }
                requestBuilder.post(multipartBody.build())
                originalRequest = requestBuilder.build()
            }
        }

        return chain.proceed(originalRequest)
    }

    private fun injectHeaderParamsIntoRequest(
        requestBuilder: Request.Builder,
        headerBuilder: Headers.Builder,
        headerParamsMap: Map<String, String>,
        headerLinesList: List<String>
    ) {
        if (headerParamsMap.isNotEmpty()) {
            for (entry in headerParamsMap) {
                // add appends rather than replaces, so a name already on the request ends up with
                // both values.
                headerBuilder.add(entry.key, entry.value ?: "")
            }
        }

        if (headerLinesList.isNotEmpty()) {
            for (line in headerLinesList) {
                // OkHttp splits the line at its first colon and throws IllegalArgumentException
                // for a line without one.
                headerBuilder.add(line)
            }
        }

        val headers = headerBuilder.build()
        requestBuilder.headers(headers)
    }


    private fun injectQueryParamsIntoUrl(
        httpUrlBuilder: HttpUrl.Builder,
        requestBuilder: Request.Builder,
        queryParamsMap: Map<String, String>
    ): Request? {
        if (queryParamsMap.isNotEmpty()) {
            val request = requestBuilder.build()
            val injectParamsMap = injectParamsMap(request, queryParamsMap)
            for (entry in injectParamsMap) {
                // addQueryParameter encodes and appends, so an existing parameter of the same name
                // stays in the URL.
                httpUrlBuilder.addQueryParameter(entry.key, entry.value ?: "")
            }
            requestBuilder.url(httpUrlBuilder.build())
            return requestBuilder.build()
        }
        return null
    }

    /**
     * Receives the request and the configured query map and returns the entries to append to the
     * URL.
     */
    abstract fun injectParamsMap(request: Request, maps: Map<String, String>): Map<String, String>

    abstract fun injectQueryParamsMap(request: Request, maps: Map<String, String>): Map<String, String>

    class Builder {
        /** 获取 [ParamsInjectingInterceptor]  */
        var interceptor: ParamsInjectingInterceptor
            private set

        constructor() {
            interceptor = DefaultParamsInterceptor()
        }

        constructor(basicParamsInterceptor: ParamsInjectingInterceptor?) {
            // A null argument throws IllegalArgumentException with this message.
            requireNotNull(basicParamsInterceptor) { "basicParamsInterceptor 不能为空！！！" }
            interceptor = basicParamsInterceptor
        }

        // Returns the same instance on every call.
        fun build(): ParamsInjectingInterceptor = interceptor
    }


    /**
     * Both hooks return their input map unchanged, so parameters are injected exactly as
     * configured.
     */
    private class DefaultParamsInterceptor : ParamsInjectingInterceptor() {
        override fun injectParamsMap(request: Request, maps: Map<String, String>): Map<String, String> {
            return maps
        }

        override fun injectQueryParamsMap(request: Request, maps: Map<String, String>): Map<String, String> {
            return maps
        }

    }
}
