/*
 * Configures the statistics agent: init gives StatAgentManager an upload callback, a database
 * named "stat_agent.db" and a listener that fills in missing fields on each StatData. It then
 * enables the manager it produced, if there is one. Each upload batch goes through
 * updateStatAgentLog, which joins the lines with toJsonArray, snappy-compresses and encodes the
 * result, and POSTs it to the log host. The fill-in helpers only write fields that are zero,
 * non-positive or empty, so values already set on a StatData are kept.
 */
package com.lanrito.bantang.baselib.monitor.statagent

import android.app.Application
import android.util.Log
import com.ex.android.abtest.ABTestManager
import com.ex.android.accounts.UserLoginManager
import com.ex.android.statagent.StatAgentManager
import com.ex.android.statagent.bean.StatData
import com.ex.android.statagent.callback.StatDataListener
import com.ex.sdk.android.frame.net.gemini.response.BaseNetworkResponse
import com.ex.sdk.android.miit.DeviceIdManager as MiitManager
import com.ex.sdk.android.network.http.model.HttpMethod
import com.ex.sdk.android.zerologreport.ReportManager as ZeroLogReportManager
import com.ex.sdk.android.zerologreport.datasource.track.ZeroTrackLogDatabaseHelper
import com.ex.sdk.android.zerologreport.upload.ZeroLogUploadManager
import com.ex.sdk.util.collection.MapUtil
import com.ex.sdk.utils.numeric.NumberUtil
import com.ex.sdk.java.utils.collection.CollectionUtils
import com.ex.sdk.java.utils.log.Logger
import com.ex.sdk.java.utils.text.StringUtils
import com.lanrito.bantang.baselib.app.BanTangAppInitialize
import com.lanrito.bantang.baselib.device.DeviceInfoManager
import com.lanrito.bantang.baselib.model.CommonConstant
import com.lanrito.bantang.baselib.network.NetworkConfig
import com.lanrito.bantang.baselib.network.NetworkHttpConfig
import com.lanrito.bantang.baselib.network.gemini.BanTangGeminiRequest
import com.lanrito.bantang.baselib.util.SnappyUtil

class StatAgentInitModel {

    fun init(application: Application) {
        StatAgentManager.init(
            application,
            ZeroLogUploadManager.UploadClient { data, isRealTime, uploadSize ->
                updateStatAgentLog(data, isRealTime, uploadSize)
            },
            ZeroTrackLogDatabaseHelper.DatabaseConfig { "stat_agent.db" },
            StatDataListener { statData ->
                setAppInfoField(statData)
                // App fields are filled first, then user fields. Both helpers change the same
                // StatData in place and return at once when it is null.
                setUserInfoField(statData)
            })

        // The manager is nullable, so enabling is skipped when the agent did not provide one.
        val manager: ZeroLogReportManager? = StatAgentManager.statAgentManager
        if (manager != null) {
            manager.setEnabled(true)
        }
    }

    /**
     * Compresses the log lines and posts them; returns true when the upload succeeded
     * or there was nothing to upload.
     */
    fun updateStatAgentLog(data: MutableList<String>?, isRealTime: Boolean, uploadSize: Int): Boolean {
        if (Logger.isDebug()) {
            Log.d("HttpMonitorLog", "StatAgent updateSataAgentLogList<String> data : " + data)
        }

        // A null or empty batch reports success without any network call.
        if (CollectionUtils.isEmpty(data)) {
            return true
        }

        val jsonData: String = toJsonArray(data!!)
        if (StringUtils.isEmpty(jsonData)) {
            return true
        }
        if (Logger.isDebug()) {
            Log.d("HttpMonitorLog", "StatAgent updateSataAgentLog List<String> jsonData : " + jsonData)
        }

        // The request body is this compressed, encoded text, which is why the request adds a
        // "snappy" Content-Encoding header.
        val snappyedJsonData: String = SnappyUtil.compressAndEncode(jsonData)
        if (Logger.isDebug()) {
            Log.d("HttpMonitorLog", "StatAgent updateSataAgentLog List<String> snappy jsonData : " + snappyedJsonData)
        }

        val request = BanTangGeminiRequest()
            .setHttpMethod(HttpMethod.POST)
            .setUrl(NetworkHttpConfig.getLogHost())
            .rawBody(snappyedJsonData)
            .addHeader("Content-Encoding", "snappy")
        // Real-time batches use NetworkConfig.realTimeMode and all other batches use normalMode.
        if (isRealTime) {
            request.setCacheMode(NetworkConfig.realTimeMode)
        } else {
            request.setCacheMode(NetworkConfig.normalMode).enqueue(Any::class.java)
        }
        try {
            val resp = request.execute(BaseNetworkResponse::class.java)
            // The upload counts as successful when the response message equals the fixed success
            // text or status_code is 1.
            return resp?.message == "请求成功" || resp!!.status_code == 1
        } catch (e: java.lang.Exception) {
            if (Logger.isDebug()) {
                Log.d("HttpMonitorLog", "StatAgent updateSataAgentLog exception : " + e.message)
            }
        }
        // This point is reached only when execute threw, and false tells the caller the batch was
        // not uploaded.
        return false
    }

    /**
     * Joins the non-empty entries into a JSON array string.
     */
    fun toJsonArray(data: MutableList<String>): String {
        // Entries are appended as they are, without quotes or escaping, so each must already be
        // valid JSON text.
        if (CollectionUtils.isEmpty(data)) {
            return "[]"
        }
        val buffer = java.lang.StringBuilder()
        buffer.append('[')
        var hasData = false
        var i = 0
        val count: Int = data.size
        while (i < count) {
            val s1 = data[i]
            if (!StringUtils.isEmpty(s1)) {
                // hasData adds a comma only between kept entries. For example, ["{a}", "", "{b}"]
                // gives "[{a},{b}]", and a list of only empty strings gives "[]".
                if (hasData) {
                    buffer.append(',')
                }
                buffer.append(s1)
                hasData = true
            }
            i++
        }
        buffer.append(']')
        return buffer.toString()
    }

    private fun setAppInfoField(statData: StatData?) {
        if (statData == null) {
            return
        }

        // A parsed client id of 0 is the fallback when CLIENT_ID is not numeric.
        if (statData.clientId == 0) {
            // A client id that is not numeric leaves it 0.
            statData.clientId = NumberUtil.instance.parseInt(CommonConstant.CLIENT_ID, 0)
        }

        if (StringUtils.isEmpty(statData.clientChannel)) {
            val application = BanTangAppInitialize.application
            // The channel stays empty while no Application is available.
            statData.clientChannel =
                if (application != null) DeviceInfoManager.getInstance(application).channelName else ""
        }

        if (StringUtils.isEmpty(statData.appV)) {
            statData.appV = CommonConstant.APP_VERSION_NAME
        }

        if (StringUtils.isEmpty(statData.oaid)) {
            statData.oaid = MiitManager.getInstance().oaid
        }
    }

    private fun setUserInfoField(statData: StatData?) {
        if (statData == null) {
            return
        }

        // Any id of zero or below is replaced. The account's id is read only when UserLoginManager
        // has an app context, and an id that does not parse becomes 0.
        if (statData.userId <= 0) {
            statData.userId = if (UserLoginManager.appContext != null) NumberUtil.instance.parseInt(
                UserLoginManager.getBanTangAccount().getUserId(),
                0
            ) else 0
        }

        // An empty map is replaced with the current ABTestManager map.
        if (MapUtil.instance.isEmpty(statData.abTestV)) {
            statData.abTestV = ABTestManager.instance.getMap()
        }
    }
}
