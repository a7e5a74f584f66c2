package com.ex.sdk.android.network.request.base

import android.text.TextUtils
import com.ex.sdk.android.network.util.HttpUtils
import com.ex.sdk.android.network.http.cache.CacheMode
import com.ex.sdk.android.network.http.model.HttpHeaders
import com.ex.sdk.android.network.http.model.HttpMethod
import com.ex.sdk.android.network.http.model.HttpParams
import okhttp3.CacheControl

/**
 * Setters return this cast to R, so R should be the subclass itself; chained calls then keep the
 * concrete request type.
 */
open class BaseGeminiRequest<R : GeminiRequest<R>> {
    private var urlHost: String? = null
    private var urlPath: String? = null

    private var tag: Any? = null
    private var cacheKey: String? = null
    private var cacheControl: CacheControl? = null
    private var cacheMode: CacheMode? = null

    private var httpMethod: HttpMethod? = null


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

        HttpUtils.checkNotNull(cacheKey,"cacheKey == null")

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
        headers.putAll(httpHeaders)
        return this as R
    }

    open fun addHeader(name: String?, value: String?): R  {
        headers.put2(name, value)
        return this as R
    }

    /**
     * 添加url 请求参数
     *
     * @param httpParams
     */

    open fun addParams(httpParams: HttpParams?): R  {


        params.put(httpParams)
        return this as R
    }

    /**
     * 添加url 请求参数
     *
     * @param params
     */

    open fun addParams(params: Map<String, Any?>?): R {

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



}
