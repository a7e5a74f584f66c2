/*
 * Sets up HTTP monitor logging by building a report manager that keeps its log lines in its own
 * "http_monitor.db" database and uploads them through an HTTP client. init first fetches the
 * shared client, then creates and configures the manager, and enables it as the last step. The
 * upload callback wraps each batch into a JSON array and posts it with the client's
 * uploadMonitorLog. Both properties stay null until init runs, and only this object can assign
 * them.
 */
package com.lanrito.bantang.baselib.monitor.httplog

import android.content.Context
import com.ex.sdk.android.zerologreport.ReportManager as ZeroLogReportManager
import com.ex.sdk.android.zerologreport.datasource.track.ZeroTrackLogDatabaseHelper
import com.ex.sdk.android.zerologreport.upload.ZeroLogUploadManager
import com.ex.sdk.java.utils.collection.CollectionUtils
import com.ex.sdk.java.utils.log.Logger
import com.ex.sdk.java.utils.text.StringUtils
import com.lanrito.bantang.baselib.monitor.httplog.client.HttpMonitorLogger as MonitorHttpClient

/**
 * 网络请求监控日志的初始化与上报
 */
object HttpMonitorManager {
    var httpMonitor: ZeroLogReportManager? = null
        private set
    var monitorHttpClient: MonitorHttpClient? = null
        private set

    fun init(context: Context?) {
        // The getter always returns true, so init always goes on to build the client and the
        // manager.
        if (!isNetworkMonitorEnabled) {
            return
        }
        monitorHttpClient = MonitorHttpClient.get()
        httpMonitor = ZeroLogReportManager.newInstance()
        httpMonitor?.init(
            context,
            ZeroLogUploadManager.UploadClient { data, _, _ ->
                if (Logger.isDebug()) {
                    Logger.log("HttpMonitorLog","HttpMonitorManager init syncLogToServer List<String> data : $data")
                }

                // An empty or null batch returns true without any request, so the batch counts as
                // handled.
                if (CollectionUtils.isEmpty(data)) {
                    return@UploadClient true
                }

                val jsonData = MonitorHttpClient.toJsonArray(data!!)
                if(StringUtils.isEmpty(jsonData)){
                    return@UploadClient true
                }
                // The client is assigned before the manager is created, so it is already set when
                // this callback runs. Whether the body is snappy-compressed follows the client's
                // enableSnappy flag, and the callback's result is whatever uploadMonitorLog
                // returns.
                monitorHttpClient!!.uploadMonitorLog(jsonData, monitorHttpClient!!.enableSnappy)
            },
            ZeroTrackLogDatabaseHelper.DatabaseConfig { "http_monitor.db" })

        if (Logger.isDebug()) {
            Logger.log("ZeroLogReportManager", "HttpMonitorManager init ----> httpMonitor : $httpMonitor")
        }


        httpMonitor?.setEnabled(true)
    }

    val isNetworkMonitorEnabled: Boolean
        get() = true

}
