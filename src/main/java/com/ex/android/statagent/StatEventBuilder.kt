/*
 * Builds one analytics event through chained setters and hands it to StatAgentManager for upload.
 * The companion's factory functions fix the event type, and the instance setters collect name,
 * trace id, description, base info and two attribute maps. post, postRealTime or postEventData
 * then pass a StatData through sendEvent. sendEvent fills empty device fields and copies the
 * companion's shared location, utm, ad source and app session values, fills every still-empty
 * event field from the builder, and routes the event to real-time or cached reporting. Companion
 * values are shared by all builders, so setLngLat or setUtm must run before the events that need
 * them.
 */
package com.ex.android.statagent

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.serializer.SerializerFeature
import com.ex.android.statagent.bean.StatData
import com.ex.android.statagent.bean.StatEventInfo
import com.ex.sdk.android.core.bridge.CoreMiddlewareBridge
import com.ex.sdk.android.core.device.DeviceConstant
import com.ex.sdk.android.core.identity.deviceid.DeviceIdManager
import com.ex.sdk.java.utils.collection.CollectionUtils as CollectionUtils2
import com.ex.sdk.java.utils.log.Logger
import com.ex.sdk.java.utils.text.StringUtils

/**
 * eventType starts empty for builders made by newEvent and newStatAgent, and fillDefaults copies
 * it into the data only when the data carries no type of its own.
 */
class StatEventBuilder private constructor(private var eventType: String = "", private var eventName: String? = null, private var traceId: String? = null) {
    private var sessionId: String? = null
    private var eventDesc: String? = null
    private var baseInfo: StatEventInfo.BaseInfo? = null
    private var objInfo: HashMap<String, Any>? = null
    private var extend: HashMap<String, Any>? = null
    private var position = -1
    private var platform = "android"
    /**
     * Passes a null trace id to setEventInfo, so it also clears any trace id set earlier.
     */
    fun setEventName(eventName: String?): StatEventBuilder {
        return setEventInfo(eventName, null)
    }

    fun setEventInfo(eventName: String?, traceId: String?): StatEventBuilder {
        this.eventName = eventName
        this.traceId = traceId
        return this
    }

    fun setEventDesc(eventDesc: String?): StatEventBuilder {
        this.eventDesc = eventDesc
        return this
    }

    fun setTraceId(traceId: String?): StatEventBuilder {
        this.traceId = traceId
        return this
    }

    fun setBaseInfo(baseInfo: StatEventInfo.BaseInfo?): StatEventBuilder {
        this.baseInfo = baseInfo
        return this
    }

    fun putObjInfoAttr(key: String, value: Any?): StatEventBuilder {
        if (objInfo == null) {
            // Creates the map on first use so putMapAttr, which ignores a null map, has somewhere
            // to store the value.
            setObjInfo(HashMap())
        }
        putMapAttr(objInfo, key, value)
        return this
    }

    /**
     * The first call keeps the given map itself as the builder's map, so later puts also change
     * the caller's map. Later calls merge into it, and on duplicate keys the new value wins.
     */
    fun setObjInfo(objInfo: HashMap<String, Any>?): StatEventBuilder {
        if (this.objInfo == null) {
            this.objInfo = objInfo
        } else if (objInfo != null) {
            this.objInfo!!.putAll(objInfo)
        }
        return this
    }

    fun putExtendAttr(key: String, value: Any?): StatEventBuilder {
        initExtendMapIfNull()
        putMapAttr(extend, key, value)
        return this
    }

    fun setExtend(extend: HashMap<String, Any>?): StatEventBuilder {
        if (this.extend == null) {
            this.extend = extend
        } else if (extend != null) {
            this.extend!!.putAll(extend)
        }
        return this
    }

    /**
     * Returns the live map, so entries a caller adds go into the event's extend section without
     * any of putMapAttr's filtering.
     */
    fun getExtendMap(): HashMap<String, Any> {
        initExtendMapIfNull()
        return extend!!
    }

    private fun initExtendMapIfNull() {
        if (extend == null) {
            extend = HashMap()
        }
    }

    fun setPlatform(platform: String): StatEventBuilder {
        this.platform = platform
        return this
    }

    fun post() {
        sendEvent(StatData(), false)
    }

    fun postRealTime() {
        sendEvent(StatData(), true)
    }

    /**
     * Non-empty fields already set on the given data win, because the fill steps only replace
     * empty values.
     */
    fun postEventData(data: StatData?) {
        sendEvent(data, false)
    }

    /**
     * Returns silently when no manager is set or data is null, so the event is dropped without
     * reaching the listener.
     */
    private fun sendEvent(data: StatData?, realTime: Boolean) {
        if (StatAgentManager.statAgentManager == null) {
            return
        }
        if (data == null) return
        // The listener sees the data before device fields and defaults are filled in.
        val listener = StatAgentManager.statEnv
        if (listener != null) {
            listener.onPostStatData(data)
        }
        setDeviceInfoField(data)
        fillDefaults(data)
        if (Logger.isDebug()) {
            printEventLog(data)
        }

        // Runs after fillDefaults, so the builder's type counts too. For example,
        // newClick("share").post() starts with an untyped StatData, gets the type "click" and goes
        // to reportRealTime even though realTime is false.
        if (isRealTimeEventType(data.eventType) || realTime) {
            StatAgentManager.statAgentManager!!.reportRealTime(data)
        } else {
            StatAgentManager.statAgentManager!!.reportCached(data)
        }
    }

    private fun isRealTimeEventType(eventType: String): Boolean {
        return "click" == eventType || "basic" == eventType
    }

    private fun printEventLog(data: StatData?) {
        // Fields are sorted and pretty-printed, so debug output is stable and readable.
        val json = if (data == null) "null" else JSON.toJSONString(data, SerializerFeature.WriteEnumUsingToString, SerializerFeature.SortField, SerializerFeature.PrettyFormat)
        val tag = simpleTag() + " json"
        Logger.debug(tag, "===================================================")
        Logger.debug(tag, "$json")
    }

    /**
     * 上传的时候 需要把 没有的值 填充上
     */
    private fun fillDefaults(data: StatData?) {
        if (data == null) {
            return
        }
        if (StringUtils.isEmpty(data.sessionId)) {
            data.sessionId = sessionId
        }
        if (StringUtils.isEmpty(data.appSessionId)) {
            data.appSessionId = appSessionId
        }
        if (StringUtils.isEmpty(data.utm)) {
            data.utm = utm
        }
        if (StringUtils.isEmpty(data.sqAdSource)) {
            data.sqAdSource = adSource
        }
        if (StringUtils.isEmpty(data.eventName)) {
            data.eventName = eventName
        }
        if (StringUtils.isEmpty(data.eventType)) {
            data.eventType = eventType
        }
        if (StringUtils.isEmpty(data.traceId)) {
            data.traceId = traceId
        }
        if (StringUtils.isEmpty(data.platform)) {
            data.platform = if (platform.isNullOrEmpty()) "android" else platform
        }
        // Zero is taken as unset and replaced with the current time in milliseconds.
        if (data.eventTime == 0L) {
            data.eventTime = System.currentTimeMillis()
        }
        // An eventInfo is built only if base info has one non-empty page or module field or a map
        // has entries, otherwise data.eventInfo stays null.
        if (data.eventInfo == null) {
            val valid = checkBaseInfoValid(baseInfo)
            val safeObjInfo = !CollectionUtils2.isEmpty(objInfo)
            val safeExtend = !CollectionUtils2.isEmpty(extend)
            var eventInfo: StatEventInfo? = null
            if (valid || safeObjInfo || safeExtend) {
                eventInfo = StatEventInfo()
                if (valid) {
                    eventInfo.baseInfo = baseInfo
                }
                if (safeObjInfo) {
                    eventInfo.objectInfo = objInfo
                }
                if (safeExtend) {
                    eventInfo.extend = extend
                }
            }
            if (eventInfo != null) {
                data.eventInfo = eventInfo
            }
        } else {
            // If the data brought its own eventInfo, its parts are copied into empty builder
            // fields, so generateEventId can read the page and module from the supplied base info.
            if (baseInfo == null) {
                baseInfo = data.eventInfo?.baseInfo
            }
            if (objInfo == null) {
                objInfo = data.eventInfo?.objectInfo
            }
            if (extend == null) {
                extend = data.eventInfo?.extend
            }
        }
        // Must follow the eventInfo step above, because generateEventId reads the baseInfo that
        // step may have filled.
        if (StringUtils.isEmpty(data.eventId)) {
            data.eventId = generateEventId(data)
        }
    }

    private fun generateEventId(data: StatData?): String {
        // The builder's name comes first, then the data's, then a placeholder.
        val eventName = if (StringUtils.isEmpty(this.eventName)) data?.eventName ?: "event_name" else this.eventName
        var curPage = "cur_page"
        var curModule = "cur_module"
        if (baseInfo != null) {
            curPage = if (StringUtils.isEmpty(baseInfo!!.getCurPage())) "cur_page" else baseInfo!!.getCurPage()!!
            curModule = if (StringUtils.isEmpty(baseInfo!!.getCurModule())) "cur_module" else baseInfo!!.getCurModule()!!
        }
        // Position -1 gives the placeholder "pos", and 0 gives "1". With name "share", curPage
        // "home", no module and no description, the id is "share#home#cur_module#pos#desc".
        val pos = if (position >= 0) (position + 1).toString() else "pos"
        val desc = if (StringUtils.isEmpty(eventDesc)) "desc" else eventDesc
        // event_name 页面 模块 位置 描述
        return String.format("%s#%s#%s#%s#%s", eventName, curPage, curModule, pos, desc)
    }

    private fun simpleTag(): String {
        return javaClass.simpleName
    }

    /** Callers reach these as StatAgent.xxx (StatAgent is this builder's name in their imports). */
    companion object StatAgent {
        /**
         * Returns the companion object itself, so Java code can reach its members through one
         * static getter.
         */
        @JvmStatic
        val instance: StatAgent
            get() = this

        @JvmStatic
        @JvmOverloads
        fun newEvent(eventName: String? = null): StatEventBuilder {
            return StatEventBuilder("", eventName, null)
        }

        @JvmStatic
        fun create(): StatEventBuilder = newEvent()

        @JvmStatic
        fun createWithEvent(eventName: String?): StatEventBuilder = newEvent(eventName)

        @JvmStatic
        fun event(eventName: String?): StatEventBuilder = newEvent(eventName)

        @JvmStatic
        fun click(eventName: String?): StatEventBuilder = newClick(eventName)

        @JvmStatic
        fun view(eventName: String?): StatEventBuilder = newView(eventName)

        @JvmStatic
        fun viewEvent(eventName: String?): StatEventBuilder = newView(eventName)

        /**
         * Renamed on the JVM so it does not clash with the setter generated for the utm property,
         * and it does the same as assigning utm.
         */
        @JvmName("putUtm")
        fun setUtm(utm: String?) {
            this.utm = utm
        }

        /**
         * 经纬度信息
         */
        var lng = 0.0
            private set

        var lat = 0.0
            private set

        var appSessionId: String? = null

        /**
         * 市场推广来源
         */
        var utm: String? = null

        /**
         * 第三方广告渠道来源
         */
        var adSource: String? = null

        /**
         * Produces an untyped, unnamed builder, because all constructor parameters take their
         * defaults.
         */
        fun newStatAgent(): StatEventBuilder {
            return StatEventBuilder()
        }

        @JvmStatic
        fun newBasic(): StatEventBuilder {
            return StatEventBuilder("basic")
        }

        @JvmStatic
        fun newMonitor(): StatEventBuilder {
            return StatEventBuilder("monitor")
        }

        @JvmStatic
        @JvmOverloads
        fun newView(eventName: String? = null): StatEventBuilder {
            return StatEventBuilder("view", eventName, null)
        }

        @JvmStatic
        @JvmOverloads
        fun newClick(eventName: String? = null): StatEventBuilder {
            return StatEventBuilder("click", eventName, null)
        }

        @JvmStatic
        fun newPv(): StatEventBuilder {
            return StatEventBuilder("pv")
        }

        fun postCache() {
            StatAgentManager.statAgentManager!!.postCache()
        }

        /**
         * 设置经纬度信息
         *
         * @param lng 经度信息
         * @param lat 纬度信息
         */
        fun setLngLat(lng: Double, lat: Double) {
            // These values are copied into every later event by setDeviceInfoField, and until this
            // is called both stay at 0.0.
            this.lng = lng
            this.lat = lat
        }

        private fun setDeviceInfoField(data: StatData?) {
            if (data == null) {
                return
            }
            if (StringUtils.isEmpty(data.deviceId)) {
                // Each device field is only filled when empty, so values set on the data by the
                // caller are kept.
                val deviceId = DeviceIdManager.getInstance().deviceId
                data.deviceId = deviceId
            }
            if (StringUtils.isEmpty(data.deviceBrand)) {
                data.deviceBrand = DeviceConstant.BRAND
            }
            if (StringUtils.isEmpty(data.deviceModel)) {
                data.deviceModel = DeviceConstant.MODEL
            }
            if (StringUtils.isEmpty(data.osV)) {
                data.osV = DeviceConstant.OS_VERSION
            }
            if (StringUtils.isEmpty(data.net)) {
                data.net = DeviceConstant.NETWORK_TYPE
            }
            if (StringUtils.isEmpty(data.aidIdfa)) {
                data.aidIdfa = DeviceConstant.ANDROID_ID
            }
            if (StringUtils.isEmpty(data.imei)) {
                data.imei = DeviceIdManager.getInstance().imei
            }
            if (StringUtils.isEmpty(data.imei2)) {
                data.imei2 = DeviceIdManager.getInstance().imei2
            }
            if (StringUtils.isEmpty(data.imsi)) {
                data.imsi = DeviceIdManager.getInstance().imsi
            }
            if (StringUtils.isEmpty(data.unionId)) {
                data.unionId = CoreMiddlewareBridge.getConstanceBridge().unionId
            }
            // Unlike the fields above, location is always overwritten with the shared companion
            // values.
            data.lng = lng
            data.lat = lat
        }

        /**
         * True when base info exists and at least one of its four page or module fields is
         * non-empty.
         */
        private fun checkBaseInfoValid(baseInfo: StatEventInfo.BaseInfo?): Boolean {
            return baseInfo != null && (!StringUtils.isEmpty(baseInfo.getCurPage())
                    || !StringUtils.isEmpty(baseInfo.getCurModule())
                    || !StringUtils.isEmpty(baseInfo.getFromPage())
                    || !StringUtils.isEmpty(baseInfo.getFromModule()))
        }

        /**
         * Drops the put for a null map, an empty key, a null value or an empty CharSequence. Other
         * values are stored and replace an existing entry for the same key.
         */
        private fun putMapAttr(map: MutableMap<String, Any>?, key: String, value: Any?) {
            if (map == null || StringUtils.isEmpty(key)) {
                return
            }
            if (value == null) {
                return
            }
            if (value is CharSequence) {
                if (!StringUtils.isEmpty(value)) {
                    map.put(key, value)
                }
            } else {
                map.put(key, value)
            }
        }
    }
}
