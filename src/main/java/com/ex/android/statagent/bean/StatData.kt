/*
 * Holds one analytics event together with the client's common parameters, and turns it into JSON
 * text for reporting. Callers set the properties, and every string property with a custom setter
 * passes the new value through StringUtils.filterNull before storing it. toLogText, the override
 * required by ReportEvent, serializes the whole object with fastjson. The @JSONField names become
 * the JSON keys.
 */
package com.ex.android.statagent.bean

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.annotation.JSONField
import com.alibaba.fastjson.serializer.SerializerFeature
import com.ex.sdk.android.utils.proguard.IKeepSource
import com.ex.sdk.android.zerologreport.core.ReportEvent
import com.ex.sdk.java.utils.text.StringUtils

class StatData : IKeepSource, ReportEvent<StatData> {
    companion object {
        /**
         * These are plain string constants; nothing in this class checks eventType against them.
         */
        const val EVENT_TYPE_VIEW = "view"    //曝光
        const val EVENT_TYPE_CLICK = "click" //点击
        const val EVENT_TYPE_PV = "pv"  //页面曝光
        const val EVENT_TYPE_QUIT = "quit" //退出
        const val EVENT_TYPE_MONITOR = "monitor"
        const val EVENT_TYPE_SLIDE = "slide"
        const val EVENT_TYPE_BASIC = "basic"
        const val EVENT_TYPE_UMENG = "umeng"

    }

    ////////////////用户针对事件填充
    // Setters replace null with an empty string.
    @JSONField(name = "session_id")
    var sessionId: String? = ""
        set(value) {
            field = StringUtils.filterNull(value)
        }

    @JSONField(name = "appsession_id")
    var appSessionId: String? = ""
        set(value) {
            field = StringUtils.filterNull(value)
        }

    /**
     * Unlike the strings, this has no filtering setter and starts as null; fastjson leaves null
     * properties out by default, so an unset eventInfo produces no event_info key.
     */
    @JSONField(name = "event_info")
    var eventInfo: StatEventInfo? = null

    @JSONField(name = "utm")
    var utm: String? = ""
        set(value) {
            field = StringUtils.filterNull(value)
        }

    @JSONField(name = "sq_ad_source")
    var sqAdSource: String? = ""
        set(value) {
            field = StringUtils.filterNull(value)
        }

    /**
     * The type is inferred as non-null String from the "" initializer, so Kotlin callers cannot
     * pass null here; filterNull matters only for null arriving from Java callers.
     */
    @JSONField(name = "tb_user_id")
    var tbUserId = ""
        set(value) {
            field = StringUtils.filterNull(value)
        }

    @JSONField(name = "ad_channel")
    var adChannel = ""
        set(value) {
            field = StringUtils.filterNull(value)
        }

    //////////////客户端公参自动填充
    @JSONField(name = "user_id")
    var userId = 0

    @JSONField(name = "gender")
    var gender = 0

    @JSONField(name = "client_id")
    var clientId = 0

    /**
     * Defaults of 0.0 are written as numbers, not omitted, so a location that was never set
     * reaches the JSON as 0.0 and looks like a real coordinate pair.
     */
    @JSONField(name = "lat")
    var lat = 0.0

    // 经度
    @JSONField(name = "lng")
    var lng = 0.0

    /**
     * When non-null, this map is written as a nested JSON object under ab_v; when null, the key is
     * dropped.
     */
    @JSONField(name = "ab_v")
    var abTestV: Map<String, String>? = null

    @JSONField(name = "device_id")
    var deviceId = ""
        set(value) {
            val realDeviceId: String = StringUtils.filterNull(value)
            field = realDeviceId
        }

    @JSONField(name = "device_brand")
    var deviceBrand = ""
        set(value) {
            field = StringUtils.filterNull(value)
        }

    @JSONField(name = "device_model")
    var deviceModel = ""
        set(value) {
            field = StringUtils.filterNull(value)
        }

    @JSONField(name = "union_id")
    var unionId = ""
        set(value) {
            field = StringUtils.filterNull(value)
        }

    @JSONField(name = "client_channel")
    var clientChannel = ""
        set(value) {
            field = StringUtils.filterNull(value)
        }

    @JSONField(name = "app_v")
    var appV = ""
        set(value) {
            field = StringUtils.filterNull(value)
        }

    @JSONField(name = "os_v")
    var osV = ""
        set(value) {
            field = StringUtils.filterNull(value)
        }

    @JSONField(name = "net")
    var net = ""
        set(value) {
            field = StringUtils.filterNull(value)
        }

    @JSONField(name = "aid_idfa")
    var aidIdfa = ""
        set(value) {
            field = StringUtils.filterNull(value)
        }

    @JSONField(name = "imei")
    var imei = ""
        set(value) {
            field = StringUtils.filterNull(value)
        }

    @JSONField(name = "imei2")
    var imei2 = ""
        set(value) {
            field = StringUtils.filterNull(value)
        }

    @JSONField(name = "imsi")
    var imsi = ""
        set(value) {
            field = StringUtils.filterNull(value)
        }

    @JSONField(name = "event_name")
    var eventName: String? = ""
        set(value) {
            field = StringUtils.filterNull(value)
        }

    @JSONField(name = "event_type")
    var eventType = ""
        set(value) {
            field = StringUtils.filterNull(value)
        }

    @JSONField(name = "event_id")
    var eventId = ""
        set(value) {
            field = StringUtils.filterNull(value)
        }

    /**
     * There is no setter logic here, so an unset event_time is serialized as 0.
     */
    @JSONField(name = "event_time")
    var eventTime: Long = 0

    @JSONField(name = "trace_id")
    var traceId: String? = ""
        set(value) {
            field = StringUtils.filterNull(value)
        }

    @JSONField(name = "platform")
    var platform: String? = ""
        set(value) {
            field = StringUtils.filterNull(value)
        }

    @JSONField(name = "oaid")
    var oaid: String? = ""
        set(value) {
            field = StringUtils.filterNull(value)
        }


    /**
     * Any exception from serialization is swallowed and turned into an empty string, so callers
     * get "" rather than a throw. WriteEnumUsingToString only changes how enum values are written,
     * and none of the properties declared here are enums.
     */
    override fun toLogText(): String {
        return try {
            JSON.toJSONString(this, SerializerFeature.WriteEnumUsingToString)
        } catch (e: java.lang.Exception) {
            ""
        }
    }
}
