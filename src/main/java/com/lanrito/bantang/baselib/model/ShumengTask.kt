/*
 * Gets a device id from the cn.shuzilm Main SDK when DeviceInfoManager has no did yet. It stores
 * that id, announces that the static common params changed, and then posts the id to the API host.
 * When a did is already known, it goes straight to the upload step. The upload is skipped when the
 * id is empty or DeviceInfoManager already marks it as uploaded. The uploaded flag is set only
 * once a response arrives, so an upload that gets no response is tried again on a later
 * executeIfNeed.
 */
package com.lanrito.bantang.baselib.model

import android.content.Context
import android.util.Log
import cn.shuzilm.core.Listener
import cn.shuzilm.core.Main
import com.alibaba.fastjson.JSON
import com.ex.sdk.android.frame.net.gemini.params.CommonParamsManager
import com.ex.sdk.android.frame.net.gemini.params.CommonParamsResult
import com.ex.sdk.android.network.http.model.HttpMethod
import com.ex.sdk.java.utils.log.Logger
import com.ex.sdk.java.utils.text.StringUtils
import com.lanrito.bantang.baselib.api.BanTangHttpApi
import com.lanrito.bantang.baselib.device.DeviceInfoManager
import com.lanrito.bantang.baselib.network.gemini.BanTangGeminiRequest
import org.json.JSONObject
import java.util.HashMap
import java.util.concurrent.TimeUnit

object ShumengTask {

    private val simpleTag: String
        get() = "shumeng"

    fun executeIfNeed(context: Context) {
        val did = DeviceInfoManager.getInstance().did
        // An empty did means no id is stored yet, so the SDK is queried. Otherwise the stored id
        // only needs uploading.
        if (StringUtils.isEmpty(did)) {
            requestShumengId(context)
        } else {
            uploadShumengId(did)
        }
    }

    private fun requestShumengId(context: Context?) {
        // The SDK receives the app key and the relationMessage JSON, and it answers asynchronously
        // through the Listener.
        Main.getQueryID(context, DeviceInfoManager.getInstance().getAppKey(), relationMessage, 1, object : Listener {
            override fun handler(shumengId: String?) {
                if (Logger.isDebug()) {
                    Log.d(simpleTag, "shumeng getQueryID async task onPostExecute = " + shumengId)
                }
                // An id is stored only when the SDK returned a non-empty one. The change result
                // then marks only the static set as changed, because that set carries did.
                if (!StringUtils.isEmpty(shumengId)) {
                    val info = DeviceInfoManager.getInstance()
                    info.setShumengId(shumengId ?: "")
                    CommonParamsManager.getInstance().dispatchParamsChange(
                            CommonParamsResult.forVersion(0)
                                    .setDynamicParamsChanged(false)
                                    .setWifiParamsChanged(false)
                                    .setStaticParamsChanged(true))
                }
                // This is called even for an empty id. uploadShumengId's own check then skips the
                // request.
                uploadShumengId(shumengId)
            }
        })
    }

    /**
     * 关联信息
     */
    private val relationMessage: String
        get() {
            // The JSON links the SDK id to device_id, imei, imei_2 and android_id. If building it
            // throws, an empty string is passed to the SDK instead, and the query still runs.
            try {
                val relationInfo = HashMap<String, String>()
                relationInfo["device_id"] = com.ex.sdk.android.core.identity.deviceid.DeviceIdManager.getInstance().deviceId
                relationInfo["imei"] = com.ex.sdk.android.core.identity.deviceid.DeviceIdManager.getInstance().imei
                relationInfo["imei_2"] = com.ex.sdk.android.core.identity.deviceid.DeviceIdManager.getInstance().imei2
                relationInfo["android_id"] = CommonConstant.ANDROID_ID
                return JSON.toJSONString(relationInfo)
            } catch (ignore: Throwable) {
            }
            return ""
        }

    private fun uploadShumengId(shumengId: String?) {
        //数盟Id获取成功后传回服务器
        if (!StringUtils.isEmpty(shumengId) && !DeviceInfoManager.getInstance().isShumengUploaded()) {
            // The id is sent as did in a POST to the host URL itself, with a two-second timeout on
            // the reply.
            BanTangGeminiRequest()
                    .setHttpMethod(HttpMethod.POST)
                    .setUrl(BanTangHttpApi.getUrlHost())
                    .addParam("did", shumengId)
                    .enqueue(JSONObject::class.java)
                    .timeout(2, TimeUnit.SECONDS)
                    .subscribe(ShumengInfoConsumer)
        }
    }

    /**
     * Any response counts as success and the body is not read. Setting the uploaded flag stops
     * later executeIfNeed calls from posting again.
     */
    private object ShumengInfoConsumer :io.reactivex.functions.Consumer<Any> {
        override fun accept(response: Any?) {
            onUploadSuccess(response as JSONObject?)
        }

        private fun onUploadSuccess(json: JSONObject?) {
            DeviceInfoManager.getInstance().setShumengUploaded(true)
        }
    }
}
