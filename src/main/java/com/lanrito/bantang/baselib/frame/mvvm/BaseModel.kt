/*
 * Runs a network request in a suspend function and returns the typed result only when it is a
 * BaseNetworkResponse whose status_code is 1, otherwise null. requestWithSync disposes the
 * request, executes it, then passes the result through checkResponseCode. The error callback gets
 * the exception when the request throws, and null when the response is rejected. When the debug
 * logger is enabled, start, failure and end are logged with time and thread.
 */
package com.lanrito.bantang.baselib.frame.mvvm

import android.util.Log
import com.ex.sdk.java.utils.log.Logger as DebugLogger
import com.ex.sdk.android.frame.net.gemini.response.BaseNetworkResponse
import com.lanrito.bantang.baselib.network.gemini.BanTangGeminiRequest

abstract class BaseModel {
    private val TAG = "BaseModel"

    suspend fun <T> requestWithSync(request: BanTangGeminiRequest?, classT: Class<T>, error: (e: Exception?) -> Unit = {}): T? {
        if (DebugLogger.isEnabled()) {
            try {
                Log.e(TAG, " ${request?.getUrl()} 开始执行 ${System.currentTimeMillis()}  当前线程 ${Thread.currentThread().name}")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        var networkRequest: Any? = null
        try {
            request?.dispose()
            // If execute throws, networkRequest stays null, so the caller gets null after error(e)
            // has run.
            networkRequest = request?.execute(classT)
            networkRequest = checkResponseCode(error, networkRequest)
        } catch (e: Exception) {
            error(e)
            if (DebugLogger.isEnabled()) {
                Log.e(TAG, "${request?.getUrl()}  Exception ${e.message}")
            }
        }
        if (DebugLogger.isEnabled()) {
            Log.e(TAG, "${request?.getUrl()}  执行结束 ${System.currentTimeMillis()} 当前线程 ${Thread.currentThread().name}, networkRequest : $networkRequest")
        }
        return networkRequest as? T
    }

    /**
     * A null result, a non-BaseNetworkResponse result or any status_code other than 1 (for example
     * 0) all call error(null) and return null.
     */
    private fun <T> checkResponseCode(error: (e: Exception?) -> Unit, networkRequest: T?): T? {
        if (networkRequest !is BaseNetworkResponse) {
            error(null)
            return null
        } else if(networkRequest.status_code != 1) {
            error(null)
            return null
        }
        return networkRequest
    }
}
