/*
 * Gathers url or host and path, method, headers, parameters, an optional raw JSON body and cache
 * settings through chaining setters, and turns them into OkHttp pieces. The method decides where
 * parameters go: on the url for read methods, in a body built by GeminiHttpUtils for write
 * methods, and back on the url when a raw body takes the body's place. hasUrlParams and
 * requestBody follow this same rule, so the two agree.
 */
package com.ex.sdk.android.network.request.base

import android.text.TextUtils
import com.ex.sdk.android.network.http.cache.CacheMode
import com.ex.sdk.android.network.http.model.HttpHeaders
import com.ex.sdk.android.network.http.model.HttpMethod
import com.ex.sdk.android.network.http.model.HttpParams
import com.ex.sdk.android.network.utils.GeminiHttpUtils
import okhttp3.CacheControl
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody

/**
 * Setters return this cast to R, so R should be the subclass itself; chained calls then keep the
 * concrete request type.
 */
open class GeminiBodyRequest<R : GeminiRequest<R>> {
    /**
     * getUrl joins host and path by plain concatenation, so any slash between them must be part of
     * one of them.
     */
    private var urlHost: String? = null
    private var urlPath: String? = null

    private var tag: Any? = null
    private var cacheKey: String? = null
    private var cacheControl: CacheControl? = null
    private var cacheMode: CacheMode? = null

    /**
     * Null until set; a null method counts as a read method, so parameters go on the url and
     * requestBody returns null.
     */
    private var httpMethod: HttpMethod? = null

    /** 原始字符串请求体（JSON），设置后参数改走 url  */
    private var rawBody: String? = null


    /* An explicitly set url wins; otherwise host and path are joined */
    fun getUrl(): String {return if (TextUtils.isEmpty(url)) urlHost + urlPath else url}
    /**
     * Empty until setUrl is called, so getUrl falls back to host plus path; a null host or path
     * appears there as the text null.
     */
    private var url: String = ""
    /**
     * Created once per request and never reassigned; the add methods only put into these
     * instances.
     */
    val params: HttpParams = HttpParams()
    /**
     * Set in the init block below, before any setter can run, and only added to afterwards.
     */
    val headers: HttpHeaders
    fun getUrlHost(): String? {return urlHost}

    fun getUrlPath(): String? {return urlPath}
    fun getTag(): Any? {return tag}
    fun getCacheKey(): String? {return cacheKey}

    fun getCacheControl(): CacheControl? {return cacheControl}

    fun getCacheMode(): CacheMode? {return cacheMode}
    fun getHttpMethod(): HttpMethod? {return  httpMethod}


    init {
        headers = HttpHeaders()
    }
    /**
     * A non-empty url set here overrides urlHost and urlPath in getUrl.
     */
    open fun  setUrl(url:String):R{


        // An empty string makes getUrl fall back to host and path again.
        this.url = url


        return this as R
    }



    fun setUrlHost(urlHost: String?): R  {
        this.urlHost = urlHost
        return this as R
    }

    open fun setUrlPath(urlPath: String?): R  {
        this.urlPath = urlPath
        return this as R
    }


    open fun setCacheKey(cacheKey: String?): R {

        GeminiHttpUtils.checkNotNull(cacheKey,"cacheKey == null")

        this.cacheKey = cacheKey
        return this as R
    }

    open fun  setCacheMode(cacheMode: CacheMode?): R {

        this.cacheMode = cacheMode
        return this as R
    }




    open fun setHttpMethod(httpMethod: HttpMethod?): R  {
        this.httpMethod = httpMethod
        return this as R
    }


    open fun addHeaders(httpHeaders: HttpHeaders?): R  {
        headers.put(httpHeaders)
        return this as R
    }

    open fun addHeader(name: String?, value: String?): R  {
        headers.put(name, value)
        return this as R
    }

    /**
     * 添加url 请求参数
     *
     * @param httpParams
     */

    open fun addParams(httpParams: HttpParams?): R  {


        // Merges into the same params instance: a key already present is overwritten, and a null
        // argument changes nothing.
        params.put(httpParams)
        return this as R
    }

    /**
     * 添加url 请求参数
     *
     * @param params
     */

    open fun addParams(params: Map<String, Any?>?): R {

        // The explicit this is needed because the argument shadows the property; a null map is
        // ignored.
        this.params.put(params)
        return this as R
    }



    /**
     * Int values only; other types go through the map overload.
     */
    open fun addParam(name: String?, value: Int): R  {
        params.put(name, value)
        return this as R
    }

    open fun addParam(name: String?, value: String?): R  {
        params.put(name, value)
        return this as R
    }

    open fun rawBody(rawBody: String?): R  {
        // Passing null brings back the parameter-built body for write methods.
        this.rawBody = rawBody
        return this as R
    }

    /** 写操作（POST、PUT、PATCH、DELETE、OPTIONS）带请求体，读操作（GET、HEAD、TRACE）没有 */
    private fun isWriteMethod(): Boolean = when (httpMethod) {
        HttpMethod.POST, HttpMethod.PUT, HttpMethod.PATCH, HttpMethod.DELETE, HttpMethod.OPTIONS -> true
        else -> false
    }

    /** 读操作或原始请求体时，参数拼接到 url 上 */
    fun hasUrlParams(): Boolean = params.urlParamsMap.isNotEmpty() && (!isWriteMethod() || rawBody != null)

    /** 写操作的请求体：原始字符串，否则由参数生成的表单 */
    fun requestBody(): RequestBody? {
        // Read methods and a null method get no body, and hasUrlParams then reports the parameters
        // for the url. Example: GET with page set has no body and url params; POST with page set
        // sends page in the body; POST with page and a raw body sends the raw body and moves page
        // to the url.
        if (!isWriteMethod()) {
            return null
        }
        val raw = rawBody
        // The raw string goes out unchanged with a JSON UTF-8 media type.
        return if (raw != null) RequestBody.create(MediaType.parse("application/json; charset=utf-8"), raw)
        else GeminiHttpUtils.generateMultipartRequestBody(params, false)
    }

    /** 带上请求头的 okhttp Request.Builder */
    fun newRequestBuilder(body: RequestBody?): Request.Builder = GeminiHttpUtils.appendHeaders(Request.Builder(), headers)



}
