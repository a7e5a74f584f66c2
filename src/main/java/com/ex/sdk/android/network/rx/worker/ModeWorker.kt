/*
 * Subclasses implement a synchronous and an Rx-based flow for one cache mode, built on the helpers
 * shared here. executeRequest turns a GeminiRequest into an OkHttp request, runs it synchronously
 * on the client registered with GeminiNetworkManager, stores the body text in HttpCacheHelper when
 * the request has a cache key, then parses the response through request.handleDataResponse.
 * loadFromCache parses stored text through the same handleDataResponse, passing a null response.
 * The latest Call is kept in realCall, which cancelRequest and isRunning read, so each worker
 * tracks one call at a time.
 */
package com.ex.sdk.android.network.rx.worker

import android.text.TextUtils
import android.util.Log
import com.ex.sdk.android.network.GeminiNetworkManager
import com.ex.sdk.android.network.core.GeminiNetworkClient
import com.ex.sdk.android.network.http.cache.HttpCacheHelper
import com.ex.sdk.android.network.request.base.GeminiRequest
import com.ex.sdk.android.network.utils.GeminiHttpUtils
import com.ex.sdk.java.utils.log.Logger
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import okhttp3.Call
import okhttp3.Request
import okhttp3.Response

abstract class ModeWorker {

    /**
     * Each executeRequest replaces this reference; cancelOkCall clears it.
     */
    protected var realCall: Call? = null

    abstract fun <T, R : GeminiRequest<R>> workModeForEnqueue(
        request: GeminiRequest<R>,
        classT: Class<T>
    ): Observable<T>

    @Throws(Exception::class)
    abstract fun <T, R : GeminiRequest<R>> workModeForExecute(
        request: GeminiRequest<R>,
        classT: Class<T>
    ): T

    @Throws(Exception::class)
    protected fun <T, R : GeminiRequest<R>> executeRequest(
        request: GeminiRequest<R>,
        classT: Class<T>
    ): T {
        try {
            val networkRequest = adaptToOkHttpRequest(request, classT)
            // The client must be registered before any request runs; if none is registered, the !!
            // throws NullPointerException, which the outer catch rethrows.
            realCall = initGeminiNetworkClient(request)!!.newCall(networkRequest)
            val response: Response? = realCall?.execute()
            try {
                // Failures while caching are caught by the inner catch and only logged, so they
                // never stop the response from being parsed and returned.
                if (hasRequestCacheKey(request) && response != null) {
                    val responseBody = response.body()
                    if (responseBody != null) {
                        val buffer = responseBody.source()?.buffer()
                        if (buffer != null) {
                            buffer.request(Long.MAX_VALUE) //Buffer the entire body.
                            val json = request.cloneDataResponseContent(response, classT)
                            if (!TextUtils.isEmpty(json)) {
                                // Only non-empty text is stored, and the key is non-empty because
                                // hasRequestCacheKey passed.
                                HttpCacheHelper.getInstance()?.put(request.getCacheKey()!!, json!!)
                            }

                            if (Logger.getIsDebug()) {
                                Log.d(
                                    "jdoe",
                                    "ModeWorker execute networkRequest result : " + null + ", content : " + json + ", to String : " + this
                                )
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                if (Logger.getIsDebug()) {
                    Log.d("jdoe", "ModeWorker execute networkRequest cache errror : " + e.message)
                }
            }
            return request.handleDataResponse(
                response,
                classT
            )
        } catch (e: Exception) {
            // The stack trace is printed only in debug mode, and the same exception is always
            // rethrown.
            if (Logger.getIsDebug()) {
                e.printStackTrace()
            }
            throw e
        }
    }

    protected fun <T, R : GeminiRequest<R>> loadFromCache(
        request: GeminiRequest<R>,
        classT: Class<T>
    ): T? {
        // Without a cache key the cache is never read and the result is null.
        if (!hasRequestCacheKey(request)) {
            return null
        }
        var data: T? = null
        val gson = HttpCacheHelper.getInstance()?.get(request.getCacheKey()!!)
        try {
            // A parse failure is printed and swallowed, so a missing or unreadable entry also
            // yields null.
            data = request.handleDataResponse(
                null,
                classT, gson
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (Logger.getIsDebug()) {
            Log.d(
                "jdoe",
                "ModeWorker execute localeRequest gson : " + gson + ", request.getCacheKey() : " + request.getCacheKey() + " , result : " + data + " . , to String : " + this
            )
        }
        return data
    }

    /**
     * False for a null request and for a null or empty key.
     */
    fun <R : GeminiRequest<R>> hasRequestCacheKey(request: GeminiRequest<R>?): Boolean {
        return request != null && !TextUtils.isEmpty(request.getCacheKey())
    }

    protected fun <T> emitResult(observableEmitter: ObservableEmitter<T>, result: Any?) {
        // A null result emits nothing; each caller decides whether that becomes an error.
        if (result != null) {
            // The cast is unchecked because T is erased, so a value of the wrong type fails later,
            // where the subscriber uses it.
            observableEmitter.onNext(result as (T & Any))
        }
    }

    /**
     * The client registered with GeminiNetworkManager.init.
     */
    private fun <R : GeminiRequest<R>> initGeminiNetworkClient(request: GeminiRequest<R>): GeminiNetworkClient? {

        return GeminiNetworkManager.getGeminiNetworkClient()
    }

    /**
     * 将Request组装成 okhttp Request.
     */
    private fun <T, R : GeminiRequest<R>> adaptToOkHttpRequest(
        request: GeminiRequest<R>,
        classT: Class<T>
    ): Request {
        // An empty URL or a null method fails here, before any call is created.
        if (TextUtils.isEmpty(request.getUrl())) {
            throw IllegalArgumentException("网络请求 Url 为空！")
        }

        val method = request.getHttpMethod()
            ?: throw IllegalArgumentException("网络请求 Method 为空！")

        // Request URL params are merged into the URL by GeminiHttpUtils.createUrlFromParams;
        // otherwise the URL is used as given.
        val url = if (request.hasUrlParams()) {
            GeminiHttpUtils.createUrlFromParams(
                request.getUrl(),
                request.params.urlParamsMap
            )
        } else {
            request.getUrl()
        }
        val body = request.requestBody()
        val requestBuilder = request.newRequestBuilder(body)

        // The same body goes to the builder and to method(). OkHttp's method() throws if a GET
        // carries a body or if a POST lacks one.
        requestBuilder.method(method.methodValue(), body).url(url).tag(request.getTag())

        //网络请求缓存策略.
        val cacheControl = request.getCacheControl()
        // Without a cache policy, OkHttp's default caching applies.
        if (cacheControl != null) {
            requestBuilder.cacheControl(cacheControl)
        }
        return requestBuilder.build()
    }

    /***
     * 取消当前的请求，包括同步和异步.
     */
    fun cancelRequest() {
        cancelOkCall()
    }

    /**
     * 取消okhttpcall请求.
     */
    protected fun cancelOkCall() {
        if (realCall != null) {
            // An already-cancelled call stays in realCall; only a live call is cancelled and
            // cleared.
            if (!realCall!!.isCanceled) {
                realCall!!.cancel()
                realCall = null
            }
        }
    }

    val isRunning: Boolean
        get() = realCall != null && realCall!!.isExecuted && !realCall!!.isCanceled
}
