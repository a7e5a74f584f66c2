/*
 * Times each HTTP request passing through this OkHttp interceptor and reports the outcome as an
 * HttpMonitorLog. intercept measures elapsed time, lets the request proceed, and reads the
 * response code, message and a JSON "status_code" from a peeked copy of the body. handleIntercept
 * bundles the query and request body into an event map. handleInterceptorData then runs an Rx
 * pipeline on the io scheduler that checks the online switch, fills and builds the log, and hands
 * it to MonitorLogObserver for reporting. Socket timeouts and connect failures are reported with
 * codes -10 and -11 before the exception is rethrown.
 */
package com.lanrito.bantang.baselib.network.interceptor

import android.os.SystemClock
import android.util.Log
import com.ex.android.onlineconfig.OnlineConfigManager
import com.ex.sdk.android.core.identity.deviceid.DeviceIdManager
import com.ex.sdk.android.device.NetworkUtil
import com.ex.sdk.java.utils.log.Logger
import com.ex.sdk.text.TextUtil
import com.lanrito.bantang.baselib.app.BanTangAppInitialize
import com.lanrito.bantang.baselib.model.CommonConstant
import com.lanrito.bantang.baselib.monitor.httplog.HttpMonitorManager
import com.lanrito.bantang.baselib.monitor.httplog.bean.HttpMonitorLog
import com.lanrito.bantang.baselib.network.NetworkConfig
import com.lanrito.bantang.baselib.rx.transformer.RxTransformer
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.URLDecoder
import okhttp3.Interceptor
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.internal.http.RealInterceptorChain
import okio.Buffer
import org.json.JSONException
import org.json.JSONObject

class ArgusNetworkArgusInterceptor : Interceptor {

    companion object {

        /**
         * Last stage of the Rx pipeline; upload errors are only logged in debug builds and do not
         * reach the caller of intercept.
         */
        object MonitorLogObserver : Observer<HttpMonitorLog> {

            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(monitorLog: HttpMonitorLog) {
                uploadLog(monitorLog)
            }

            private fun uploadLog(monitorLog: HttpMonitorLog) {
                if (Logger.isDebug()) {
                    Logger.d("HttpMonitorLog", "CpHttpClientMonitorListener upload httpMonitorLog : $monitorLog")
                }

                // When httpMonitor is null the log is dropped without any message.
                HttpMonitorManager.httpMonitor?.reportCached(monitorLog)

            }

            override fun onError(e: Throwable) {
                if (Logger.isDebug()) {
                    Logger.d("HttpMonitorLog", "CpHttpClientMonitorListener upload error : $e")
                }
            }

            override fun onComplete() {
            }

        }

        // Passes the log on only while the online switch "argus_log_switch" is 1 (the default)
        object LogSwitchFilter : Predicate<HttpMonitorLog.Builder> {

            override fun test(t: HttpMonitorLog.Builder): Boolean {
                return isLogSwitchOn(t)
            }

            private fun isLogSwitchOn(t: HttpMonitorLog.Builder): Boolean {
                val kv = OnlineConfigManager.instance.onlineConfig
                // Elvis binds tighter than ==, so this reads (value ?: 1) == 1, and a missing
                // config object counts as switched on.
                return kv?.get("argus_log_switch", 1) ?: 1 == 1
            }

        }

        object LogBuilderMapper : Function<HttpMonitorLog.Builder, HttpMonitorLog> {

            override fun apply(t: HttpMonitorLog.Builder): HttpMonitorLog {
                return buildLog(t)
            }

            private fun buildLog(t: HttpMonitorLog.Builder): HttpMonitorLog {
                return t.build()
            }
        }

        /**
         * Carries the values captured on the request thread into the builder, which is filled
         * later on an io thread.
         */
        private class LogBuilderFiller constructor(
                private val host: String,
                private val path: String,
                private val responseCode: Int,
                private val responseMsg: String,
                private val timeInterval: Long,
                private val statusCode: Int,
                private val eventMap: Map<String, Any>) : Consumer<HttpMonitorLog.Builder> {

            override fun accept(t: HttpMonitorLog.Builder) {
                fillBuilder(t)
            }

            private fun fillBuilder(t: HttpMonitorLog.Builder) {
                // setTime uses the wall clock at fill time, so it can be a little later than the
                // moment the request finished.
                t.setAppId(CommonConstant.CLIENT_ID).setUserId("").setTime(System.currentTimeMillis())
                        .setDeviceId(DeviceIdManager.getInstance().getDeviceId()).setHost(host).setPath(path)
                        .setNetworkType(NetworkUtil.getNetworkType(BanTangAppInitialize.getContext()))
                        .setResponseCode(responseCode.toString()).setResponseMsg(responseMsg)
                        .setAppVersion(CommonConstant.APP_VERSION_NAME)
                        .setTimeInterval(timeInterval).setFromNetwork(true)
                        .setType("0")
                        .setStatusCode(statusCode.toString())
                        .setEventMap(eventMap)
            }
        }
    }

    // Requests to these hosts are not reported
    private val hostSkipSet: MutableSet<String> = mutableSetOf()

    init {
        hostSkipSet.add(NetworkConfig.hosts.httpMonitorLogHost())
        hostSkipSet.add(NetworkConfig.hosts.statLogHost())
        hostSkipSet.add(NetworkConfig.hosts.realTimeLogHost())
    }

    /**
     * Writes the whole body into an in-memory okio Buffer and decodes it as UTF-8, so a large
     * upload is fully copied.
     */
    fun requestBodyToString(requestBody: RequestBody): String {
        val buffer = Buffer()
        requestBody.writeTo(buffer)
        return buffer.readUtf8()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // elapsedRealtime is monotonic, so changes to the wall clock do not distort the measured
        // interval.
        val startTime = SystemClock.elapsedRealtime()

        val request = chain.request()
        val url = request.url()
        val host = TextUtil.filterEmpty(url.host(), "unknown")
        // The path is URL-decoded before it is reported, so "/a%20b" becomes "/a b" and a '+' also
        // turns into a space.
        val path = TextUtil.filterEmpty(URLDecoder.decode(TextUtil.filterNull(url.encodedPath())), "unknown")
        // Unlike the path, the query stays encoded, and it is an empty string when the URL has
        // none.
        val query = url.encodedQuery() ?: ""

        val response: Response
        var responseCode = 0
        var responseMsg = ""
        var statusCode = -1
        var requestBody2String = ""

        try {
            response = (chain as RealInterceptorChain).proceed(request)
            responseCode = response.code()
            responseMsg = response.message() ?: ""
            if (!hostSkipSet.contains(host)) {
                // The body is read from response.request(), which is the request as it was
                // actually sent after the later interceptors ran.
                val requestBody: RequestBody? = response.request().body()
                if (requestBody != null) {
                    requestBody2String = requestBodyToString(requestBody)
                }
                // peekBody copies the body without consuming it, so the caller can still read the
                // response; Long.MAX_VALUE sets no size limit.
                val responseBody = response.peekBody(Long.MAX_VALUE).string()
                // For example, {"status_code":200} gives 200, while an empty body, non-JSON text
                // or a missing key gives -1.
                statusCode = if (responseBody.isNotEmpty()) {
                    try {
                        val jsonObject = JSONObject(responseBody)
                        if (jsonObject.has("status_code"))
                            jsonObject.getInt("status_code")
                        else
                            -1
                    } catch (e: JSONException) {
                        -1
                    }
                } else {
                    -1
                }
            } else {
                statusCode = -1
            }

        } catch (e: IOException) {
            // Only these two failure types are reported. requestBody2String is still empty at this
            // point because it is filled only after proceed returns.
            if (e is SocketTimeoutException) {
                handleIntercept(startTime, host, path, query, requestBody2String,
                        -10, "okHttp Socket Time Out", -1)
            } else if (e is ConnectException) {
                handleIntercept(startTime, host, path, query, requestBody2String,
                        -11, "okHttp Connect Exception", -1)
            }
            // Rethrowing keeps the original failure visible to the caller and to the rest of the
            // chain.
            throw e
        }

        // A successful exchange is reported only for hosts outside hostSkipSet.
        if (!hostSkipSet.contains(host)) {
            handleIntercept(startTime, host, path, query, requestBody2String,
                    responseCode, responseMsg, statusCode)
        }

        return response
    }

    private fun handleIntercept(startTime: Long, host: String, path: String, query: String, requestBody2String: String,
                                responseCode: Int, responseMsg: String, statusCode: Int) {
        // The interval covers the whole downstream chain plus the body peek; for example, a start
        // of 1000 and a current time of 1350 give 350 ms.
        val timeInterval = SystemClock.elapsedRealtime() - startTime

        if (Logger.isDebug()) {
            Log.d("HttpMonitorLog", "ArgusNetworkGrafanaInterceptor : intercept: responseCode : $responseCode" +
                    "    statusCode: $statusCode")
            Log.d("HttpMonitorLog", "ArgusNetworkGrafanaInterceptor : intercept: responseMsg : $responseMsg")
            Log.d("HttpMonitorLog", "ArgusNetworkGrafanaInterceptor : intercept: host : $host")
            Log.d("HttpMonitorLog", "ArgusNetworkGrafanaInterceptor : intercept: path : $path")
            Log.d("HttpMonitorLog", "ArgusNetworkGrafanaInterceptor : intercept: query : $query")
            Log.d("HttpMonitorLog", "ArgusNetworkGrafanaInterceptor : intercept: requestBody2String : $requestBody2String")
            Log.d("HttpMonitorLog", "ArgusNetworkGrafanaInterceptor : intercept: timeInterval : $timeInterval")
            Log.d("HttpMonitorLog", "ArgusNetworkGrafanaInterceptor : intercept: ===============================================================")
        }

        // The query and request body travel in the event map rather than in dedicated builder
        // fields.
        val eventMap: Map<String, Any> = mapOf(
                "query" to query,
                "requestBody" to requestBody2String
        )
        handleInterceptorData(responseCode, eventMap, responseMsg, host, path, timeInterval, statusCode)
    }


    private fun handleInterceptorData(responseCode: Int, eventMap: Map<String, Any>,
                                      responseMsg: String, host: String, path: String, timeInterval: Long,
                                      statusCode: Int) {
        // Each call creates one builder and then returns at once without waiting. The switch
        // lookup, filling and building all run on io threads, and when the switch is off the
        // filter stops the builder so nothing is built.
        Observable.just(HttpMonitorLog.Builder.create())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .filter(LogSwitchFilter)
                .doOnNext(LogBuilderFiller(host, path, responseCode, responseMsg, timeInterval, statusCode, eventMap))
                .map(LogBuilderMapper)
                .compose(RxTransformer.create())
                .subscribe(MonitorLogObserver)
    }

}
