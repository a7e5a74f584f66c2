/*
 * Observes a lifecycle owner and turns its events into app start, return to foreground, leaving
 * the foreground and quit handling. Each handler refreshes statistics-agent state (session id,
 * Utm, ad source and coordinates) and posts basic events. The handlers share
 * lastAppExitForegroundMillis: leaving the foreground sets it, and the start and return handlers
 * compare it against 30-second and 15-minute intervals. The mStatUtmChanged flag is set from
 * outside through setStatUtmChanged, and the next start or return reads it and then clears it.
 * Callers get the single instance through the companion object.
 */
package com.lanrito.bantang.baselib.app

import android.Manifest
import android.text.format.DateUtils
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.ex.android.statagent.StatEventBuilder
import com.ex.android.wxalipayclient.client.wx.callback.WXCallbackDispatcher
import com.ex.sdk.android.expermissions.ExEasyPermissions
import com.ex.sdk.android.frame.net.gemini.params.CommonParamsManager
import com.ex.sdk.android.frame.net.gemini.params.CommonParamsResult
import com.ex.sdk.android.frame.net.state.NetworkStateMonitor
import com.ex.sdk.android.frame.rx.rxbus.RxBus
import com.ex.sdk.android.device.NetworkUtil as NetworkUtils
import com.ex.sdk.java.utils.log.Logger
import com.ex.sdk.utils.numeric.NumberUtil as NumberUtils
import com.ex.sdk.java.utils.text.StringUtils
import com.lanrito.bantang.baselib.app.state.AppForegroundState
import com.lanrito.bantang.baselib.deeplink.model.SchemaAdSourceDataModel
import com.lanrito.bantang.baselib.device.DeviceInfoManager
import com.lanrito.bantang.baselib.location.BanTangLocationManager
import com.lanrito.bantang.baselib.statistics.constants.StatEventAttr
import com.lanrito.bantang.baselib.statistics.util.StatInfoBuilder
import com.lanrito.bantang.clipboard.util.ClipBoardHelper
import com.lanrito.bantang.clipboard.model.ClipBoardUtmModel
import com.lanrito.bantang.push.PushInitializeManager

class AppForegroundManager : LifecycleEventObserver, BanTangLocationManager.Listener {
    /**
     * Time the app last left the foreground. Zero means no time is recorded, so every elapsed-time
     * check passes because current epoch millis far exceed both intervals.
     */
    private var lastAppExitForegroundMillis: Long = 0
    /**
     * 30 seconds, which is 30,000 ms. This gap must pass before the session id is renewed or the
     * Utm is cleared.
     */
    private val appSessionIdUpdateTimeIntervalMillis: Int = (30 * DateUtils.SECOND_IN_MILLIS).toInt()
    /**
     * 15 minutes, which is 900,000 ms. This gap must pass before coordinates are refreshed.
     */
    private val appLocationUpdateTimeIntervalMillis: Int = (15 * DateUtils.MINUTE_IN_MILLIS).toInt()

    /**
     * Runs on ON_CREATE. The session, Utm and location checks read the exit time before step 5
     * overwrites it with the start time. An ON_START that follows within 30 seconds therefore sees
     * a small gap and keeps the session id that was just created.
     */
    private fun onAppStart() {
        if (Logger.isDebug()) {
            Log.d(
                "devtag",
                "AppForegroundManager onAppStart, clipboard : ${
                    ClipBoardHelper.getClipboardText(BanTangAppInitialize.application)
                }"
            )
        }
        // A single timestamp is shared by every step, so all checks compare against the same
        // instant.
        val currentTimeMillis = System.currentTimeMillis()
        // 1.重置应用SessionId
        resetStatAgentAppSessionIdIfNeed(currentTimeMillis)
        // 2.重置Utm来源
        resetStatAgentUtmIfNeed(currentTimeMillis)
        // 3.设置广告来源
        ensureStatSource()
        // 4.更新后台前台位置信息
        updateStatAgentLocationInfoIfNeed(currentTimeMillis)
        // 5.设置后台前台时间戳
        updateAppExitForegroundMillis(currentTimeMillis)
        // 6.设置app_start属性
        onStatAgentForAppStart(true)
        // 7.记录启动时间
        updateStartupAppTimeMillis(currentTimeMillis)
        registerReceiver()
    }

    /**
     * Runs on ON_DESTROY. app_exit is posted before the Utm is cleared. The exit time is reset to
     * 0, so the next start treats the gap as long enough for every renewal.
     */
    private fun onAppQuit() {
        if (Logger.isDebug()) {
            Log.d(
                "devtag",
                "AppForegroundManager onAppQuit, clipboard : ${
                    ClipBoardHelper.getClipboardText(BanTangAppInitialize.application)
                }"
            )
        }
        // 1.发送退出事件
        postStatAgentBasicEvent("app_exit")
        // 2.移除Utm
        ClipBoardUtmModel().clearStatAgentUtm()
        // 3.设置广告来源
        ensureStatSource()
        // 4.更新后台前台时间戳
        updateAppExitForegroundMillis(0)
        unregisterReceiver()
        NetworkStateMonitor.getInstance().unregister()
        WXCallbackDispatcher.reset()
    }

    /**
     * Runs on ON_START. Example: the app left the foreground at t and returns at t+20s. The gap is
     * 20,000 ms, below 30,000, so the session is kept and the location is not refreshed. At t+40s
     * a new session id is built and the Utm is cleared unless it was flagged as changed.
     */
    fun onAppResumeForeground(){
        if (Logger.isDebug()) {
            Log.d(
                "devtag",
                "AppForegroundManager onAppResumeForeground, checkJzydClipboard : ${
                    ClipBoardHelper.checkJzydClipboard(BanTangAppInitialize.application)
                }"
            )
        }
        CommonParamsManager.getInstance().markNeedsRefresh()

        val currentTimeMillis = System.currentTimeMillis()
        // 1.重置应用SessionId
        resetStatAgentAppSessionIdIfNeed(currentTimeMillis)
        // 2.重置Utm来源
        resetStatAgentUtmIfNeed(currentTimeMillis)
        // 3.更新位置
        updateStatAgentLocationInfoIfNeed(currentTimeMillis)
        // 4.发送app_awaken
        onStatAgentForAppAwaken(true)
        // 5.发送回到前台事件
        RxBus.postEvent(AppForegroundState.newAppResumeForeground())
        // 6.通知公共参数变化
        CommonParamsManager.getInstance().dispatchParamsChange(
            CommonParamsResult.forVersion(0)
                .setDynamicParamsChanged(false)
                .setWifiParamsChanged(false)
                .setStaticParamsChanged(true)
        )
        // 7.通知push模块
        PushInitializeManager.setAppForeground(false)
    }

    /**
     * Runs on ON_STOP. It stores the exit time that the next return compares against, posts
     * app_background, then publishes the exit state on RxBus.
     */
    fun onAppExitForeground() {
        if (Logger.isDebug()) {
            Log.d(
                "devtag",
                "AppForegroundManager onAppExitForeground, clipboard : ${
                    ClipBoardHelper.getClipboardText(BanTangAppInitialize.application)
                }"
            )
        }
        CommonParamsManager.getInstance().markNeedsRefresh()
        updateAppExitForegroundMillis(System.currentTimeMillis())
        postStatAgentBasicEvent("app_background")
        RxBus.postEvent(AppForegroundState.newAppExitForeground())
    }

    /**
     * When need is false, nothing is posted.
     */
    fun onStatAgentForAppStart(need: Boolean) {
        if (need){
            postStatAgentBasicEvent("app_start")
        }
    }

    fun onStatAgentForAppAwaken(need: Boolean) {
        if (need){
            postStatAgentBasicEvent("app_awaken")
        }
    }

    /**
     * Posts a real-time basic event whose networkStatus attribute is 1 if the network is available
     * and 0 otherwise.
     */
    private fun postStatAgentBasicEvent(eventName: String) {
        StatEventBuilder.newBasic()
            .setEventName(eventName)
            .putExtendAttr(
                StatEventAttr.networkStatus,
                if (NetworkUtils.isNetworkAvailable(
                        BanTangAppInitialize.application
                    )
                ) 1 else 0
            )
            .postRealTime()
        StatEventBuilder.newMonitor()
    }

    companion object {
        /**
         * Creates the instance on the first call and returns that same instance afterwards.
         */
        fun getOrCreateInstance(): AppForegroundManager? {
            if (instance == null) {
                instance = AppForegroundManager()
            }
            return instance
        }

        /**
         * Narrows the nullable result to a non-null type and throws NullPointerException if it is
         * null.
         */
        fun getInstanceOrThrow(): AppForegroundManager {
            return getOrCreateInstance() ?: throw NullPointerException()
        }

        private var instance: AppForegroundManager? = null
        private val doubleCheckInstanceDelegate = lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            AppForegroundManager()
        }
    }

    /**
     * Stores the start time on DeviceInfoManager.
     */
    private fun updateStartupAppTimeMillis(curMillis: Long) {
        DeviceInfoManager.getInstance(BanTangAppInitialize.application).startupAppTimeMillis = curMillis
    }

    /**
     * Acts only with coarse location permission and when at least 15 minutes have passed since the
     * last exit. A last known location is pushed to the stat agent and saved through
     * onLocationChanged. Without one, the saved lng and lat strings are used instead. Registering
     * this object for updates routes later fixes to onLocationChanged.
     */
    private fun updateStatAgentLocationInfoIfNeed(currentTimeMillis: Long) {
        if (ExEasyPermissions.hasPermissions(BanTangAppInitialize.application, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            // 距上次退到后台超过间隔才更新位置
            if (currentTimeMillis - lastAppExitForegroundMillis >= appLocationUpdateTimeIntervalMillis) {
                val locationResult =
                    BanTangAppInitialize.getInstance().locationManager.getLastKnownLocation(
                        BanTangAppInitialize.application
                    )
                if (locationResult != null) {
                    StatEventBuilder.setLngLat(locationResult.longitude, locationResult.latitude)
                    onLocationChanged(locationResult.longitude, locationResult.latitude)
                } else {
                    // 无定位结果时使用上次保存的经纬度
                    val deviceInfoManager = DeviceInfoManager.getInstance(BanTangAppInitialize.application)
                    // A missing or unparsable saved value becomes 0.0.
                    val lng = NumberUtils.parseDouble(
                        deviceInfoManager.lng,
                        0
                    )
                    val lat = NumberUtils.parseDouble(
                        deviceInfoManager.lat,
                        0
                    )
                    StatEventBuilder.setLngLat(lng, lat)
                }
                BanTangAppInitialize.getInstance().locationManager.requestLocationUpdates(
                    BanTangAppInitialize.application,
                    this
                )
            }
        }
    }

    /**
     * Sets the stat agent coordinates and saves them as strings. The fallback path in
     * updateStatAgentLocationInfoIfNeed reads these strings back.
     */
    override fun onLocationChanged(lng: Double, lat: Double) {
        StatEventBuilder.setLngLat(lng, lat)
        val deviceInfoManager = DeviceInfoManager.getInstance(BanTangAppInitialize.application)
        deviceInfoManager.lng = lng.toString()
        deviceInfoManager.lat = lat.toString()
    }

    /**
     * Failures are ignored, and the stat agent keeps the coordinates it last received.
     */
    override fun onLocationUpdateFailed() {}

    /**
     * Example: with an exit time of 0 a new session is always built. With an exit at 1,000,000 and
     * a return at 1,025,000, the gap is 25,000, so the id is kept.
     */
    private fun resetStatAgentAppSessionIdIfNeed(currentTimeMillis: Long) {
        if (currentTimeMillis - lastAppExitForegroundMillis >= appSessionIdUpdateTimeIntervalMillis) {
            StatEventBuilder.appSessionId = StatInfoBuilder.buildSession(null)
        }
    }

    /**
     * The Utm is cleared only when no change is flagged and the 30-second gap has passed. The flag
     * is cleared in every case, so setStatUtmChanged(true) protects the Utm for exactly one start
     * or return.
     */
    private fun resetStatAgentUtmIfNeed(currentTimeMillis: Long) {
        if (!isStatUtmChanged() && currentTimeMillis - lastAppExitForegroundMillis >= appSessionIdUpdateTimeIntervalMillis) {
            ClipBoardUtmModel().clearStatAgentUtm()
        }
        setStatUtmChanged(false)
    }

    fun setStatUtmChanged(statUtmChanged: Boolean) {
        this@AppForegroundManager.mStatUtmChanged = statUtmChanged
    }

    /**
     * Derives the ad source from the stored schema data. An empty source gives "". Expired data,
     * checked with 15, is deleted and also gives "". Otherwise the stored source is used. The
     * result is always written, which replaces any earlier value.
     */
    private fun ensureStatSource() {
        val schemaAdSourceData = DeviceInfoManager.getInstance(BanTangAppInitialize.application).schemaAdSourceData
        var adSource = ""
        if (StringUtils.isEmpty(schemaAdSourceData?.source)) {
            adSource = ""
        } else {
            val sourceExpired =
                SchemaAdSourceDataModel().checkSourceDataExpired(schemaAdSourceData, 15)
            if (sourceExpired) {
                DeviceInfoManager.getInstance(BanTangAppInitialize.application).schemaAdSourceData = null
            } else {
                adSource = schemaAdSourceData?.source ?: ""
            }
        }
        StatEventBuilder.adSource = adSource
    }

    private fun updateAppExitForegroundMillis(millis: Long) {
        this.lastAppExitForegroundMillis = millis
    }

    /**
     * Only ON_CREATE, ON_START, ON_STOP and ON_DESTROY do anything. ON_RESUME and ON_PAUSE are
     * ignored, so foreground changes follow start and stop.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (Logger.isDebug()) {
            Log.d("devtag", "AppForegroundManager onStateChanged event : $event, clipboard : ${ClipBoardHelper.getClipboardText(BanTangAppInitialize.application)}")
        }
        when {
            event == Lifecycle.Event.ON_CREATE -> onAppStart()
            event == Lifecycle.Event.ON_RESUME -> {
            }
            event == Lifecycle.Event.ON_START -> onAppResumeForeground()
            event == Lifecycle.Event.ON_PAUSE -> {
            }
            event == Lifecycle.Event.ON_STOP -> onAppExitForeground()
            event == Lifecycle.Event.ON_DESTROY -> onAppQuit()
            else -> {
            }
        }
    }

    private fun registerReceiver() {
    }

    private fun unregisterReceiver() {
    }

    /**
     * Set through setStatUtmChanged, then read and reset by resetStatAgentUtmIfNeed.
     */
    private var mStatUtmChanged: Boolean = false

    fun isStatUtmChanged(): Boolean {
        return mStatUtmChanged
    }
}
