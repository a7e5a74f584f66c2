/*
 * Runs an HTTP request either synchronously (execute) or as an Rx Observable (enqueue), and turns
 * an okhttp Response or a cached body string into a typed object with Gson. Both entry points
 * cancel the previous ModeWorker, add default headers through initBeforeRequest, then take a fresh
 * worker from ModeWorkerFactory. That worker, and the Disposable captured when the Observable is
 * subscribed, are the state that cancelRequest and isRunning read. Apart from initUrlHost, each
 * method first calls PatchProxy.proxy and, when it reports isSupported, returns that result
 * instead of running its own body.
 */
package com.ex.sdk.android.network.request.base

import android.text.TextUtils
import android.util.Log
import androidx.annotation.Nullable
import com.ex.sdk.android.network.gson.GsonUtils
import com.ex.sdk.android.network.http.model.HttpHeaders
import com.ex.sdk.android.network.rx.RxJavaCallSupport
import com.ex.sdk.android.network.rx.worker.ModeWorker
import com.ex.sdk.android.network.rx.worker.ModeWorkerFactory
import com.ex.sdk.java.utils.log.Logger
import com.ex.sdk.java.utils.text.StringUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import okhttp3.Response
import java.io.IOException
import java.nio.charset.Charset

open class GeminiRequest<R : GeminiRequest<R>> : GeminiBodyRequest<R>() {
    companion object {
        /**
         * Shared by all instances and passed into every PatchProxy.proxy call in this class.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Replaced on each execute or enqueue after the old one is cancelled, and created lazily by
     * getModeWorker when still null.
     */
    private var modeWorker: ModeWorker? = null

    /**
     * Set only when the Observable from enqueue is subscribed, so after a synchronous execute it
     * stays null and isRunning reports false.
     */
    private var mDisposable: Disposable? = null

    init {
        // Runs during construction, before subclass property initializers, so an override of
        // initUrlHost must not depend on the subclass's own fields.
        this.setUrlHost(initUrlHost())
    }

    /**
     * The default host is empty; subclasses override this to supply theirs.
     */
    protected open fun initUrlHost(): String? {
        return ""
    }

    @Throws(java.lang.Exception::class)
    open fun <T> execute(classT: Class<T>): T {
        val result = PatchProxy.proxy(arrayOf(classT),
                this,
                changeQuickRedirect,
                false,
                2095,
                arrayOf(Class::class.java),
                Any::class.java)
        if (result.isSupported) {
            return result.result as T
        }
        // Cancels the earlier worker so that reusing this request object does not leave the
        // previous call running.
        if (modeWorker != null) {
            modeWorker!!.cancelRequest()
        }
        if (Logger.isDebug()) {
            Log.d("reqlog", "GeminiRequest execute ... ")
        }
        // Headers are added before the new worker is created from this request.
        initBeforeRequest()
        modeWorker = ModeWorkerFactory.createWorker(this)
        if (modeWorker != null) {
            @Suppress("UNCHECKED_CAST")
            val ret = modeWorker!!.workModeForExecute(this, classT) as? T
            // A null from the worker, or a value that is not a T, falls through to the reflective
            // fallback below.
            if (ret != null) {
                return ret
            }
        }

        // Returns an empty instance, which needs a public no-argument constructor; otherwise the
        // reflective call throws.
        return classT.newInstance()
    }

    open fun <T> enqueue(classT: Class<T>): Observable<T> {
        val patchRet = PatchProxy.proxy(arrayOf(classT),
                this,
                changeQuickRedirect,
                false,
                2097,
                arrayOf(Class::class.java),
                Observable::class.java)
        if (patchRet.isSupported) {
            return patchRet.result as Observable<T>
        }
        if (modeWorker != null) {
            modeWorker!!.cancelRequest()
        }
        if (Logger.isDebug()) {
            Log.d("reqlog", "GeminiRequest enqueue ... ")
        }
        initBeforeRequest()
        modeWorker = ModeWorkerFactory.createWorker(this)
        // Subscribing records the Disposable, which gives cancelRequest something to dispose and
        // isRunning something to check.
        return RxJavaCallSupport.enqueue(this, classT).doOnSubscribe {
            val patchRet2 = PatchProxy.proxy(arrayOf<Any>(it),
                    this,
                    changeQuickRedirect,
                    false,
                    2118,
                    arrayOf(Any::class.java),
                    Void.TYPE)
            if (patchRet2.isSupported) {
                return@doOnSubscribe
            }
            mDisposable = it
        }
    }

    /**
     * Has the same effect as cancelRequest.
     */
    open fun dispose() {
        val patchRet = PatchProxy.proxy(emptyArray(),
                this,
                changeQuickRedirect,
                false,
                2098,
                emptyArray<Class<*>>(),
                Void.TYPE)
        if (patchRet.isSupported) {
            return
        }
        cancelRequest()
    }

    open fun cancelRequest() {
        val patchRet = PatchProxy.proxy(emptyArray(),
                this,
                changeQuickRedirect,
                false,
                2099,
                emptyArray<Class<*>>(),
                Void.TYPE)
        if (patchRet.isSupported) {
            return
        }
        // getModeWorker creates a worker if none exists, so cancelling before any request builds
        // one only to cancel it.
        getModeWorker().cancelRequest()
        // Only a live subscription is disposed; clearing the field afterwards makes isRunning
        // return false.
        if (mDisposable != null && !mDisposable!!.isDisposed) {
            mDisposable!!.dispose()
            mDisposable = null
        }
    }

    val isRunning: Boolean
        get() {
            val patchRet = PatchProxy.proxy(emptyArray(),
                    this,
                    changeQuickRedirect,
                    false,
                    2101,
                    emptyArray<Class<*>>(),
                    Boolean::class.javaPrimitiveType)
            if (patchRet.isSupported) {
                return patchRet.result as Boolean
            }
            // Both must hold: with mDisposable null the comparison is null == false, so the result
            // is false whatever the worker reports.
            return mDisposable?.isDisposed == false && getModeWorker().isRunning
        }

    open fun initBeforeRequest() {
        val patchRet = PatchProxy.proxy(emptyArray(),
                this,
                changeQuickRedirect,
                false,
                2102,
                emptyArray<Class<*>>(),
                Void.TYPE)
        if (patchRet.isSupported) {
            return
        }

        // 默认语言
        val al = HttpHeaders.defaultAcceptLanguage
        // Accept-Language is added whenever the default is non-empty, without checking for an
        // existing value, unlike User-Agent below.
        if (!TextUtils.isEmpty(al)) {
            addHeader("Accept-Language", al)
        }

        // user agent
        if (!uaAlreadySet()) {
            // The default User-Agent is added only when the headers do not already hold a
            // non-empty one, so a caller's value is kept.
            val ua = HttpHeaders.defaultUserAgent
            if (!TextUtils.isEmpty(ua)) {
                addHeader("User-Agent", ua)
            }
        }
    }

    fun getModeWorker(): ModeWorker {
        val patchRet = PatchProxy.proxy(emptyArray(),
                this,
                changeQuickRedirect,
                false,
                2103,
                emptyArray<Class<*>>(),
                ModeWorker::class.java)
        if (patchRet.isSupported) {
            return patchRet.result as ModeWorker
        }
        // Lazily creates the worker, so this never returns null unless the factory itself returns
        // null, in which case the `!!` below throws.
        if (modeWorker == null) {
            modeWorker = ModeWorkerFactory.createWorker(this)
        }
        return modeWorker!!
    }

    private fun uaAlreadySet(): Boolean {
        val patchRet = PatchProxy.proxy(emptyArray(),
                this,
                changeQuickRedirect,
                false,
                2104,
                emptyArray<Class<*>>(),
                Boolean::class.javaPrimitiveType)
        if (patchRet.isSupported) {
            return patchRet.result as Boolean
        }
        // A missing header and an empty one both count as not set.
        return !StringUtils.isEmpty(headers.get("User-Agent"))
    }

    /**
     * 处理请求的响应体
     *
     * @param response 响应
     * @param classT   返回的数据类型
     * @return 解析后生成的数据模型类型
     */
    @Throws(java.lang.Exception::class)
    open fun <T> handleDataResponse(@Nullable response: Response?, classT: Class<T>,
            cacheResponseBody: String? = null): T {
        val patchRet = PatchProxy.proxy(arrayOf<Any?>(response, classT, cacheResponseBody),
                this,
                changeQuickRedirect,
                false,
                2105,
                arrayOf(Response::class.java, Class::class.java,
                        String::class.java), Any::class.java)
        if (patchRet.isSupported) {
            return patchRet.result as T
        }
        // Fails only when there is no body and the cache string is null or empty; either source
        // alone is enough to continue.
        if (isDataResponseInvalid(response, classT, cacheResponseBody)) {
            throw IOException("Failed to get response's body")
        }

        // The live body wins. The cache string is parsed only when the response or its body is
        // null, so a cache passed alongside a body is ignored.
        return response?.body()?.let {
            GsonUtils.createGson().fromJson(it.charStream(), classT)
        } ?: GsonUtils.createGson().fromJson(cacheResponseBody, classT)
    }

    /**
     * 判断请求的响应体是不是有效的
     *
     * @param response 响应
     * @param classT   请求数据的目标类型
     */
    open fun <T> isDataResponseInvalid(@Nullable response: Response?,
            classT: Class<T>, cacheResponseBody: String? = null): Boolean {
        val patchRet = PatchProxy.proxy(arrayOf<Any?>(response, classT, cacheResponseBody),
                this,
                changeQuickRedirect,
                false,
                2107,
                arrayOf(Response::class.java, Class::class.java,
                        String::class.java), Boolean::class.javaPrimitiveType)
        if (patchRet.isSupported) {
            return patchRet.result as Boolean
        }
        // For example, a null response with cache "" gives true, while a response that has a body
        // and a null cache gives false.
        return response?.body() == null && TextUtils.isEmpty(cacheResponseBody)
    }

    /**
     * 把响应体内容复制出来
     *
     * 1. response已经关闭的时候，这里不会能拿到正确的数据
     * 1. 这里会克隆一份缓冲区数据，原始响应体不被消费
     * 1. 该方法仅仅复制响应体为[String]的内容
     *
     * @param response
     * @return 响应字符串副本
     */
    fun <T> cloneDataResponseContent(@Nullable response: Response?,
            classT: Class<T>, cacheResponseBody: String? = null): String? {
        val patchRet = PatchProxy.proxy(arrayOf<Any?>(response, classT, cacheResponseBody),
                this,
                changeQuickRedirect,
                false,
                2109,
                arrayOf(Response::class.java, Class::class.java,
                        String::class.java), String::class.java)
        if (patchRet.isSupported) {
            return patchRet.result as String?
        }

        val bodyContent: String?
        val body = response?.body()
        if (body != null) {
            val bufferedSource = body.source()
            // 先把整个响应体读入缓冲区
            bufferedSource.request(Long.MAX_VALUE)
            val buffer = bufferedSource.buffer()
            // The copy is always decoded as UTF-8, whatever charset the response declares.
            val charset: Charset = Charset.forName("UTF-8")
            // Reading from a clone leaves the original buffer unread, so the body can still be
            // parsed later by handleDataResponse.
            bodyContent = buffer.clone().readString(charset) ?: cacheResponseBody
        } else {
            bodyContent = cacheResponseBody
        }
        return bodyContent
    }

    /**
     * 把响应内容无限读取,自行转换.
     * @param response
     * @return 响应字符串
     */
    @Throws(IOException::class)
    fun <T> consumeDataResponseContent(@Nullable response: Response?,
            classT: Class<T>,
            cacheResponseBody: String? = null): String? {
        val patchRet = PatchProxy.proxy(arrayOf<Any?>(response, classT, cacheResponseBody),
                this,
                changeQuickRedirect,
                false,
                2111,
                arrayOf(Response::class.java, Class::class.java,
                        String::class.java), String::class.java)
        if (patchRet.isSupported) {
            return patchRet.result as String?
        }

        val bodyContent: String?
        val body = response?.body()
        if (body != null) {
            // string() reads the body to the end and closes it, so this response's body cannot be
            // read again by the other methods afterwards.
            bodyContent = body.string()
        } else {
            bodyContent = cacheResponseBody
        }
        return bodyContent
    }
}
