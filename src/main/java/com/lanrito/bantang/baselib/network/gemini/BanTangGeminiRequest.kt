/*
 * Builds API requests on top of GeminiRequest and turns their JSON replies into the caller's type.
 * Before sending, it adds the token and device headers, the common and device parameters, and a
 * sign parameter computed over all parameters. Replies are read in one of two modes, chosen by
 * useJsonContentMode before the reply is handled: by default only the data field is parsed and
 * envelope fields are copied onto the result, while in json-content mode the whole body is parsed.
 * Both modes check the status code for login and upgrade cases before returning. Every method
 * first asks PatchProxy whether it supports the call and, if so, returns that result instead of
 * running its own body.
 */
package com.lanrito.bantang.baselib.network.gemini

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.ex.android.accounts.UserLoginManager
import com.ex.sdk.android.frame.net.callback.ResultCallback
import com.ex.sdk.android.frame.net.gemini.params.CommonParamsManager
import com.ex.sdk.android.frame.net.gemini.response.BaseNetworkResponse
import com.ex.sdk.android.frame.net.gemini.sign.SignUtils
import com.ex.sdk.android.network.request.base.GeminiRequest
import com.ex.sdk.java.utils.json.JsonParser
import com.ex.sdk.java.utils.log.Logger
import com.ex.sdk.java.utils.text.StringUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.lanrito.bantang.baselib.device.DeviceInfoManager
import com.lanrito.bantang.baselib.model.CommonConstant
import com.lanrito.bantang.baselib.network.NeedLoginException
import com.lanrito.bantang.baselib.network.NeedUpgradleException
import com.lanrito.bantang.baselib.network.NetworkExceptionHandler
import com.lanrito.bantang.baselib.network.NetworkHttpConfig
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException
import java.util.TreeMap

/**
 * Passes itself as the GeminiRequest type argument, so builder calls such as addParam return
 * BanTangGeminiRequest and can be chained.
 */
class BanTangGeminiRequest : GeminiRequest<BanTangGeminiRequest>() {

    /**
     * Key names of the response envelope, read by both handlers; a missing message reads as an
     * empty string and a missing status code as -1.
     */
    private var KEY_CODE = "status_code"
    private var KEY_MESSAGE = "message"
    private var KEY_DATA = "data"

    /**
     * Null by default, which selects handleJsonDataResponse; useJsonContentMode sets it to
     * "jsonContent".
     */
    private var modeJsonContent: String? = null
    /**
     * Runs the base setup first, then adds headers; Authorization is sent only when the account
     * token is non-empty, so logged-out requests carry just the did header.
     */
    override fun initBeforeRequest() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 6163, arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        super.initBeforeRequest()
        val token = UserLoginManager.getBanTangAccount().getToken()
        if (!StringUtils.isEmptyString(token)) {
            addHeader("Authorization", "Bearer $token")
        }
        addHeader("did", DeviceInfoManager.getInstance().did)

        // Common and device parameters are added before signing, so the
        // signature covers them.
        val cachedParams = CommonParamsManager.getInstance()
        this.addParams(cachedParams.cachedParams)
        val deviceInfoParams = CommonParamsManager.getInstance()
        this.addParams(deviceInfoParams.deviceInfoParams)
        (this.params.remove("sign"))
        this.params.put("sign", SignUtils.getSign(TreeMap(this.params.urlParamsMap), CommonConstant.signKey))
    }

    /**
     * Dispatches on the mode flag: "jsonContent" parses the whole body, while any other value,
     * including null, parses only the data field.
     */
    override fun <T> handleDataResponse(response: Response?, classT: Class<T>, cacheResponseBody: String?): T {
        val result = PatchProxy.proxy(arrayOf<Any?>(response, classT, cacheResponseBody), this, changeQuickRedirect, false, 6164, arrayOf<Class<*>>(Response::class.java, Class::class.java, String::class.java), Any::class.java)
        return if (result.isSupported) {
            result.result as T
        } else {
            if ("jsonContent" == modeJsonContent) {
                handleJsonContentResponse(response, classT, cacheResponseBody)
            } else {
                handleJsonDataResponse(response, classT, cacheResponseBody)
            }
        }
    }

    /**
     * Skips values that StringUtils.isEmpty reports as empty, so an earlier value under the same
     * key is kept rather than cleared.
     */
    override fun addParam(key: String?, value: String?): BanTangGeminiRequest {
        val result = PatchProxy.proxy(arrayOf<Any?>(key, value), this, changeQuickRedirect, false, 6165, arrayOf<Class<*>>(String::class.java, String::class.java), BanTangGeminiRequest::class.java)
        return if (result.isSupported) {
            result.result as BanTangGeminiRequest
        } else {
            if (!StringUtils.isEmpty(value)) {
                params.put(key, value)
            }
            this
        }
    }

    /**
     * Reads the envelope, runs the login and upgrade checks, and builds T from the data field only
     * when the status is 1. For any other status the result stays null, and the call ends in an
     * IOException unless a check throws first.
     */
    fun <T> handleJsonDataResponse(response: Response?, classT: Class<T>, cacheResponseBody: String?): T {
        val result = PatchProxy.proxy(arrayOf<Any?>(response, classT, cacheResponseBody), this, changeQuickRedirect, false, 6167, arrayOf<Class<*>>(Response::class.java, Class::class.java, String::class.java), Any::class.java)
        if (result.isSupported) {
            return result.result as T
        } else {
            return try {
                if (isDataResponseInvalid(response, classT, cacheResponseBody)) {
                    throw IOException("Failed to get response's body")
                }
                val responseContent = consumeDataResponseContent(response, classT, cacheResponseBody)
                var response: Any? = null
                try {
                    if (!TextUtils.isEmpty(responseContent)) {
                        val responseJsonObject = JSONObject(responseContent)
                        val message: String = if (responseJsonObject.has(KEY_MESSAGE)) {
                            responseJsonObject.getString(KEY_MESSAGE)
                        } else {
                            ""
                        }
                        // A missing status_code gives -1, which never equals 1, so such a body
                        // cannot produce a result.
                        val status: Int = if (responseJsonObject.has(KEY_CODE)) {
                            responseJsonObject.getInt(KEY_CODE)
                        } else {
                            -1
                        }
                        // The checks run before the status test, so a login or upgrade status
                        // raises its exception even when data is present; that exception goes
                        // through the catch below and is rethrown.
                        checkNeedLogin(status, message)
                        checkNeedUpgradle(status, message)
                        // The data field is only parsed for status 1
                        if (status == 1) {
                            var dataStr: String = ""
                            if (responseJsonObject.has(KEY_DATA)) {
                                dataStr = responseJsonObject.getString(KEY_DATA)
                            }
                            // Chosen by the first character of data: {"id":3} goes to parseObject
                            // and [{"id":3}] to parseArray. An empty or missing data field, or a
                            // bare value such as ok, yields a new default instance of T, which
                            // needs a no-argument constructor.
                            response = if (TextUtils.isEmpty(dataStr)) {
                                classT.newInstance()
                            } else if (dataStr.startsWith("[")) {
                                JSON.parseArray<T>(dataStr, classT)
                            } else if (dataStr.startsWith("{")) {
                                JSON.parseObject(dataStr, classT)
                            } else {
                                classT.newInstance()
                            }
                        }
                        // Envelope fields are copied only onto BaseNetworkResponse results; a
                        // failure here is printed only in debug builds, so the parsed result is
                        // still returned.
                        try {
                            if (response is BaseNetworkResponse) {
                                response.setStatus_code(status)
                                response.setMessage(message)
                                if (responseJsonObject.has("timestamp")) {
                                    response.setTimestamp(responseJsonObject.getLong("timestamp"))
                                }
                                if (responseJsonObject.has("trace_id")) {
                                    response.setTrace_id(responseJsonObject.getString("trace_id"))
                                    if (response is ResultCallback) run {
                                        (response as ResultCallback).onResult(response.getTrace_id())
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            if (Logger.isDebug()) {
                                e.printStackTrace()
                            }
                        }
                    }
                } catch (e: Throwable) {
                    NetworkExceptionHandler.checkCommonException(e)
                    if (Logger.isDebug()) {
                        e.printStackTrace()
                    }
                    throw e
                }
                if (response == null) {
                    throw IOException("Failed to parse response's body to T")
                } else {
                    response as T
                }
            } catch (th: Throwable) {
                throw th
            }
        }
    }

    /**
     * Parses the whole body into T, then takes status and message from T itself when it is a
     * BaseNetworkResponse, or from the raw JSON otherwise. Unlike the data mode, there is no
     * status test for 1: the parsed body is returned for any status the two checks let through.
     */
    fun <T> handleJsonContentResponse(response: Response?, classT: Class<T>, cacheResponseBody: String?): T {
        val result = PatchProxy.proxy(arrayOf<Any?>(response, classT, cacheResponseBody), this, changeQuickRedirect, false, 6168, arrayOf<Class<*>>(Response::class.java, Class::class.java, String::class.java), Any::class.java)
        if (result.isSupported) {
            return result.result as T
        } else {
            if (isDataResponseInvalid(response, classT, cacheResponseBody)) {
                throw IOException("Failed to get response's body")
            }
            var data: T? = null
            val responseContent = consumeDataResponseContent(response, classT, cacheResponseBody)
            try {
                // An empty body leaves data null, which ends in the IOException below.
                if (!TextUtils.isEmpty(responseContent)) {
                    data = JsonParser.fromJson(responseContent, classT)
                    var message: String
                    var status: Int
                    if (data is BaseNetworkResponse) {
                        status = data.status_code
                        message = data.message
                    } else {
                        val responseJsonObject = JSONObject(responseContent)
                        message = if (responseJsonObject.has(KEY_MESSAGE)) {
                            responseJsonObject.getString(KEY_MESSAGE)
                        } else {
                            ""
                        }
                        status = if (responseJsonObject.has(KEY_CODE)) {
                            responseJsonObject.getInt(KEY_CODE)
                        } else {
                            -1
                        }
                    }
                    checkNeedLogin(status, message)
                    checkNeedUpgradle(status, message)
                }
            } catch (e: Throwable) {
                NetworkExceptionHandler.checkCommonException(e)
                if (Logger.isDebug()) {
                    e.printStackTrace()
                }
                throw e
            }
            if (data == null) {
                throw IOException("Failed to parse response's body to T")
            } else {
                return data
            }
        }
    }

    /**
     * Throws NeedLoginException with the code and message when BaseNetworkResponse.isNeedLogin
     * accepts the code; otherwise it returns without effect.
     */
    private fun checkNeedLogin(statusCode: Int, message: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(statusCode, message), this, changeQuickRedirect, false, 6169, arrayOf<Class<*>>(Int::class.java, String::class.java), Void.TYPE).isSupported) {
            return
        }
        if (BaseNetworkResponse.isNeedLogin(statusCode)) {
            throw NeedLoginException(statusCode, message)
        }
    }

    /**
     * Same pattern as checkNeedLogin, but for the upgrade case, throwing NeedUpgradleException.
     */
    private fun checkNeedUpgradle(statusCode: Int, message: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(statusCode, message), this, changeQuickRedirect, false, 6170, arrayOf<Class<*>>(Int::class.java, String::class.java), Void.TYPE).isSupported) {
            return
        }
        if (BaseNetworkResponse.isNeedUpgradle(statusCode)) {
            throw NeedUpgradleException(statusCode, message)
        }
    }

    /**
     * Every request of this class goes to the host given by NetworkHttpConfig.getApiHost.
     */
    override fun initUrlHost(): String {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 6171, arrayOf<Class<*>>(), String::class.java)
        return if (result.isSupported) {
            result.result as String
        } else {
            NetworkHttpConfig.getApiHost()
        }
    }

    /**
     * Must be called before the response is handled, since handleDataResponse reads the flag at
     * that point; nothing in this class switches the mode back.
     */
    fun useJsonContentMode(): BanTangGeminiRequest {
        modeJsonContent = "jsonContent"
        return this
    }

    companion object {

        /**
         * Passed as the redirect argument to every PatchProxy.proxy call in this class; it starts
         * as null.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
