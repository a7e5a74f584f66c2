/*
 * Fetches gray-release update info for one app over HTTP and caches the result locally.
 * executeGrayConfigHttpTask stores the context and callback in shared singleton fields and aborts
 * any earlier task. It then builds a request from the app name, the Wi-Fi SSID and any extra query
 * params, and starts a new HttpTask with Listener. Listener takes the envelope's data field,
 * parses it into an AppUpdate, saves it through AppUpdatePrefs and then notifies the callback.
 * Extra params take effect only if setHttpTaskParams runs before the request is built.
 */
package com.ex.android.graymanager.http

import android.content.Context
import com.alibaba.fastjson.JSON
import com.ex.android.graymanager.bean.AppUpdate
import com.ex.android.graymanager.bean.GrayHttpConfig
import com.ex.android.graymanager.bean.RemoteData
import com.ex.android.graymanager.callback.GrayHttpCallback
import com.ex.android.graymanager.prefs.AppUpdatePrefs
import com.ex.android.http.request2.HttpRequest
import com.ex.android.http.task.HttpTask
import com.ex.android.http.task.kind.ResultFilter
import com.ex.sdk.android.device.NetworkUtil
import com.ex.sdk.java.utils.json.JsonParser

/**
 * 灰度配置请求任务
 */
object GrayHttpTask {

    private var appContext: Context? = null
    private var httpTask: HttpTask? = null
    private var callback: GrayHttpCallback? = null
    /**
     * Appended to every request built after being set; null adds nothing beyond app_name and
     * wifi_name.
     */
    private var httpTaskParams: Map<String, String>? = null

    fun setHttpTaskParams(httpTaskParams: Map<String, String>?) {
        GrayHttpTask.httpTaskParams = httpTaskParams
    }

    fun getContext(): Context? {
        return appContext
    }

    fun getCallback(): GrayHttpCallback? {
        return callback
    }

    private fun getGrayUpdateHttpParams(appContext: Context?, config: GrayHttpConfig): HttpRequest<*>? {
        var ssid = NetworkUtil.getWifiName(appContext)
        // 系统返回的 SSID 可能带引号
        if (ssid != null && ssid.contains("\"")) {
            ssid = ssid.replace("\"", "")
        }
        val httpReq: HttpRequest<*> = HttpRequest.fromBaseAndPath(com.ex.android.graymanager.http.ApiHost.getBaseUrl(), "gray-task/info")
        httpReq.addQueryParam("app_name", config.appName)
        httpReq.addQueryParam("wifi_name", ssid)
        val params = httpTaskParams
        if (params != null) {
            httpReq.addQueryParams(params)
        }
        return httpReq
    }

    fun executeGrayConfigHttpTask(
        context: Context?,
        config: GrayHttpConfig,
        callback: GrayHttpCallback?
    ) {
        // The callback and context are shared fields, so a newer call replaces them for any
        // response still handled afterwards.
        GrayHttpTask.callback = callback
        appContext = context
        // Clearing the previous task first keeps at most one request in flight from this object.
        abortHttpTaskIfRunning()
        httpTask = HttpTask()
        httpTask?.setParams(getGrayUpdateHttpParams(context, config))
        httpTask?.setCallback(Listener)
        httpTask?.start()
    }

    /**
     * Abort the gray config task if it is running.
     */
    fun abortHttpTaskIfRunning() {
        if (httpTask != null && httpTask!!.isRunning()) {
            httpTask?.abort()
        }
        httpTask = null
    }

    /**
     * 任务监听
     */
    object Listener : ResultFilter<AppUpdate> {

        override fun accept(result: AppUpdate?): Boolean {
            return false
        }

        override fun onStart() {}
        override fun parse(task: HttpTask?, result: String?): AppUpdate? {
            var data: String? = null
            try {
                val remoteData: RemoteData = JSON.parseObject<RemoteData>(result, RemoteData::class.java)
                // If the envelope fails to parse, data stays null and is still handed to
                // JsonParser.
                data = remoteData.data
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val update: AppUpdate? = JsonParser.parse(data, AppUpdate::class.java)
            return update
        }

        override fun onFailure(failedCode: Int) {
            // onSuccess(null) caches a blank AppUpdate and calls onAppInfoResult(null), so on
            // failure the callback hears a null result first and the error code second.
            onSuccess(null)
            if (callback != null) {
                callback?.onAppInfoFailed(failedCode)
            }
        }

        override fun onFinish() {}

        /**
         * 缓存配置到本地
         *
         * @param update 灰度更新实体
         */
        override fun onSuccess(update: AppUpdate?) {
            try {
                // A null update or one with id 0 both store a blank AppUpdate, replacing any
                // cached entry; only a nonzero id is saved as-is. The callback still gets the
                // original update.
                if (update == null) {
                    // If no context was given, getContext()!! throws, the empty catch absorbs it,
                    // and no callback is made.
                    AppUpdatePrefs.init(getContext()!!).saveAppUpdate(AppUpdate())
                } else if (update.id != 0) {
                    AppUpdatePrefs.init(getContext()!!).saveAppUpdate(update)
                } else {
                    AppUpdatePrefs.init(getContext()!!).saveAppUpdate(AppUpdate())
                }
                if (callback !=null){
                   callback?.onAppInfoResult(update)
                }
            } catch (ex: Exception) {
            }
        }
    }
}
