/*
 * Runs app start-up. attachBaseContext stores the Application in the companion, and every other
 * method and static accessor reads it from there. onCreate then runs
 * initializeOnApplicationCreate, which sets up storage, networking, device ids, login and the
 * customer-service client in every process, and the remaining SDKs only in the main process. Every
 * method, getter and nested listener begins with a PatchProxy.proxy guard; when it reports
 * isSupported, the patched result is returned and the body is skipped. Step order matters: storage
 * is ready before hot fix reads its root path, and the device id manager is set up before
 * configHotFix checks for an id.
 */
package com.lanrito.bantang.baselib.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import cn.shuzilm.core.Main
import com.alibaba.android.arouter.launcher.ARouter
import com.ex.android.abtest.ABTestManager
import com.ex.android.accounts.UserLoginManager
import com.ex.android.onlineconfig.OnlineConfigManager
import com.ex.android.spm.SpmMappingManager
import com.ex.android.wxalipayclient.WxAlipayClient
import com.ex.sdk.android.app.page.container.ActivePageHolder
import com.ex.sdk.android.runtime.ProcessUtil
import com.ex.sdk.android.common.utils.storage.StorageManager
import com.ex.sdk.android.core.app.init.AppInitManager
import com.ex.sdk.android.core.identity.deviceid.DeviceIdManager as SqkbDeviceIdManager
import com.ex.sdk.android.core.monitor.behave.RealTimeLogAgent as BehaveMonitor
import com.ex.sdk.android.core.permissions.PermissionsDialogFactory
import com.ex.sdk.android.frame.lifecycle.ActivityLifecycleDispatcher
import com.ex.sdk.android.frame.net.gemini.params.CommonParamsManager
import com.ex.sdk.android.frame.net.state.NetworkStateMonitor
import com.ex.sdk.android.frame.rx.rxbus.RxBus
import com.ex.sdk.android.qiyu.CustomerLabel
import com.ex.sdk.android.qiyu.OptionsBuilder
import com.ex.sdk.android.qiyu.QiyuManager
import com.ex.sdk.android.vangogh.anim.bridge.AnimManager
import com.ex.sdk.android.sqkbnetworktimeapi.NetworkTimeApi
import com.ex.sdk.android.sqkbnetworktimeapi.NetworkTimeManager
import com.ex.sdk.android.utils.app.AppInfoUtils as AppInfoUtil
import com.ex.sdk.android.utils.device.DeviceIdUtils as DeviceIdUtil
import com.ex.sdk.android.utils.rom.RomUtils as DeviceInfoUtil
import com.ex.sdk.android.wolverine.config.HotFixConfig
import com.ex.sdk.android.wolverine.hotfix.HotFixMgr
import com.ex.sdk.java.utils.log.Logger as LogHelper
import com.ex.sdk.text.TextUtil
import com.ex.sdk.utils.io.FileUtil
import com.ex.sdk.java.utils.log.Logger as LogUtil
import com.ex.umeng.UmengInit
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.qiyukf.unicorn.api.QuickEntry
import com.qiyukf.unicorn.api.event.UnicornEventBase
import com.lanrito.bantang.baselib.R
import com.lanrito.bantang.baselib.app.event.UnreadMessageEvent
import com.lanrito.bantang.baselib.app.style.BanTangPageTipBuilder
import com.lanrito.bantang.baselib.app.report.CrashReportManager
import com.lanrito.bantang.baselib.crash.CrashReporter
import com.lanrito.bantang.baselib.lifecycle.BantangProcessLifecycleOwner
import com.lanrito.bantang.baselib.location.BanTangLocationManager
import com.lanrito.bantang.baselib.model.AppConfig
import com.lanrito.bantang.baselib.model.CommonStaticParamsEnv
import com.lanrito.bantang.baselib.model.RealTimeLogCallback
import com.lanrito.bantang.baselib.monitor.httplog.HttpMonitorManager
import com.lanrito.bantang.baselib.monitor.performance.PerformanceMonitor
import com.lanrito.bantang.baselib.network.setup.NetworkConfig
import com.lanrito.bantang.baselib.nmc.JzydNmcMgr
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.functions.Consumer
import io.reactivex.plugins.RxJavaPlugins
import java.io.IOException
import java.util.ArrayList

/**
 * 应用初始化
 *
 */
class BanTangAppInitialize {
    /**
     * Version marker for the SPM mapping data. initializeOnApplicationCreate compares it with the
     * stored "version" value, so the mapping is rebuilt only when this constant differs from what
     * was last written.
     */
    private val spmVersion = 1000
    /**
     * baseContext已绑定时调用
     * @param app
     */
    fun attachBaseContext(app: Application) {
        if (PatchProxy.proxy(arrayOf<Any>(app), this, changeQuickRedirect, false, 5309, arrayOf<Class<*>>(Application::class.java), Void.TYPE).isSupported) {
            return
        }
        application = app
        AppInitManager.setApplication(application)
        BantangProcessLifecycleOwner.init(app)
    }

    /**
     * 在应用级别的oncreate里框架、库、监视器 等注入。系统任务
     */
    fun onCreate() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5310, arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        initializeOnApplicationCreate(application)
    }

    /**
     * 在application的oncreate完成初始化
     * @param application
     */
    fun initializeOnApplicationCreate(application: Application) {
        if (PatchProxy.proxy(arrayOf<Any>(application), this, changeQuickRedirect, false, 5311, arrayOf<Class<*>>(Application::class.java), Void.TYPE).isSupported) {
            return
        }
        // Storage goes first because initHotFix later builds its patch directory from
        // StorageManager.getRootPath().
        initStorage(application)
        // Sets up the device id manager that configHotFix depends on. It also installs the RxJava
        // error handler before any main-process SDK starts.
        initGeminiNetwork(application)
        //初始化当前活动页管理者 【ActivePageHolder】
        ActivePageHolder.setInstance(BanTangPageTipBuilder())
        //初始化登录相关信息
        UserLoginManager.init(application)
        //仅在主进程中执行
        if (ProcessUtil.inMainProcess(application)) {
            initUmeng()
            initProcessLifecycleOwner()
            //初始化路由
            initARouter(application)
            WxAlipayClient.init(application)
            //初始化AB测试
            initABTest(application)
            //初始化在线配置
            initOnlineConfig(application)
            //初始化spm
            if (spmVersion != SpmMappingManager.getInstance().getValueInt("version")) {
                SpmMappingManager.getInstance().init(application)
                SpmMappingManager.getInstance().putValue("version", spmVersion.toString())
            }
            //初始化热修复
            initHotFix(application)
            initCrashReport(application)
            initCrashReportManager(application)
            // Registers the dispatcher whose currentActivity backs the companion's topActivity.
            // This happens only in the main process.
            initActivityListener(application)
            initPermissionsManager()
            initSMSdk(application)
            //动画视图（Lottie）
            AnimManager.init(application, null)
        }
        //初始化客服系统
        initializeCustomerService(application)
    }

    /**
     * 初始化客服系统
     * @param application
     */
    private fun initializeCustomerService(application: Application) {
        if (PatchProxy.proxy(arrayOf<Any>(application), this, changeQuickRedirect, false, 5312, arrayOf<Class<*>>(Application::class.java), Void.TYPE).isSupported) {
            return
        }
        // Chooses the first staff id when an account is logged in at the moment this runs, and the
        // second one otherwise.
        val staffId = if (UserLoginManager.getBanTangAccount().isLogin()) 2901535L else 2899532L
        val builder = OptionsBuilder(object : OptionsBuilder.UserInfoProvider {
            override fun requestFeedId(activity: Activity, callback: OptionsBuilder.FeedIdCallback?) {
                if (PatchProxy.proxy(arrayOf<Any?>(activity, callback), this, changeQuickRedirect, false, 5348, arrayOf<Class<*>>(Activity::class.java, OptionsBuilder.FeedIdCallback::class.java), Void.TYPE).isSupported) {
                    return
                }
                // The feed id starts as the Android ID. A non-empty account user id replaces it: a
                // user id of "123" wins, while an empty user id keeps the Android ID.
                var userId: String? = DeviceIdUtil.getAndroidId(application)
                if (!TextUtil.isEmpty(UserLoginManager.getBanTangAccount().getUserId())) {
                    userId = UserLoginManager.getBanTangAccount().getUserId()
                }
                // The same userId goes into getCustomerLabels, so the labels and the feed id
                // always match.
                callback?.onFeedIdCallback(userId, UserLoginManager.getBanTangAccount().getToken(), getCustomerLabels(userId))
            }

            override fun isLogin(): Boolean {
                val patch = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5349, arrayOf<Class<*>>(), Boolean::class.javaPrimitiveType)
                return if (patch.isSupported) {
                    patch.result as Boolean
                } else UserLoginManager.getBanTangAccount().isLogin()
            }

            override fun getAvatar(): String? {
                val patch = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5350, arrayOf<Class<*>>(), String::class.java)
                return if (patch.isSupported) {
                    patch.result as String?
                } else UserLoginManager.getBanTangAccount().getUserAvatar()
            }
        }).setAppKey("")
                .setStaffId(staffId)
                .setStaffIcon("mipmap://" + R.mipmap.ic_launcher)
                .setUserIcon(UserLoginManager.getBanTangAccount().getUserAvatar())
                .setTitle("小象官方客服")
                //设置未读客服消息数变化时的回调监听
                .setOnUnreadMessageListener(UnreadCountListener)
                .setOnMsgEventProcessFacotry(object : OptionsBuilder.OnMsgEventProcessFacotry {
                    override fun onQuickEntryClick(context: Context, info: String) {
                    }

                    override fun onQuickEntryClick(context: Context, info: String, entry: QuickEntry) {
                    }

                    override fun onMsgEventOf(i: Int): UnicornEventBase<*>? {
                        return null
                    }
                })
        QiyuManager.getInstance().init(application, builder)
    }

    /**
     * Builds the list in a fixed order: the "app" label, then three login-only labels (phone as
     * real_name, user id, token), then five labels added in every case (Android ID, device id,
     * device info, phone, app version). A logged-out user therefore gets 6 labels and a logged-in
     * user gets 9.
     */
    private fun getCustomerLabels(userId: String?): List<CustomerLabel> {
        val patch = PatchProxy.proxy(arrayOf<Any?>(userId), this, changeQuickRedirect, false, 5313, arrayOf<Class<*>>(String::class.java), MutableList::class.java)
        if (patch.isSupported) {
            return patch.result as MutableList<CustomerLabel>
        }
        val list = ArrayList<CustomerLabel>()
        val appLabel = CustomerLabel.newCustomerLabel("app", "", "")
        list.add(appLabel)
        if (UserLoginManager.getBanTangAccount().isLogin()) {
            val nameLabel: CustomerLabel = CustomerLabel.newCustomerLabel("real_name", UserLoginManager.getBanTangAccount().getPhone(), "")
            list.add(nameLabel)
            // Only when userId is null does this fall back to the Android ID read through the
            // application context.
            val userIdLabel: CustomerLabel = CustomerLabel.newCustomerLabel("userId", userId
                    ?: DeviceIdUtil.getAndroidId(getContext()), "user_id")
            list.add(userIdLabel)
            val tokenLabel: CustomerLabel = CustomerLabel.newCustomerLabel("accessTk", UserLoginManager.getBanTangAccount().getToken(), "accessTk")
            list.add(tokenLabel)
        }
        val androidIdLabel: CustomerLabel = CustomerLabel.newCustomerLabel("android_Id", DeviceIdUtil.getAndroidId(getContext()), "androidId")
        list.add(androidIdLabel)
        val deviceIdLabel: CustomerLabel = CustomerLabel.newCustomerLabel("device_Id", DeviceIdUtil.getDeviceId(getContext()), "deviceId")
        list.add(deviceIdLabel)
        val deviceInfoLabel: CustomerLabel = CustomerLabel.newCustomerLabel("device_info", DeviceInfoUtil.getDeviceInfo(), "deviceInfo")
        list.add(deviceInfoLabel)
        val phoneLabel: CustomerLabel = CustomerLabel.newCustomerLabel("mobile_phone", UserLoginManager.getBanTangAccount().getPhone(), "phone")
        list.add(phoneLabel)
        val appLabelKey: CustomerLabel = CustomerLabel.newCustomerLabel("appVersion", AppInfoUtil.getVersionName(getContext()), "appVersion")
        list.add(appLabelKey)
        return list
    }

    /**
     * 初始化device
     * @param application
     */
    private fun initDeviceIdManager(application: Application) {
        if (PatchProxy.proxy(arrayOf<Any>(application), this, changeQuickRedirect, false, 5314, arrayOf<Class<*>>(Application::class.java), Void.TYPE).isSupported) {
            return
        }
        SqkbDeviceIdManager.getInstance().init(application)
    }

    private fun initCrashReportManager(application: Application) {
        if (PatchProxy.proxy(arrayOf<Any>(application), this, changeQuickRedirect, false, 5315, arrayOf<Class<*>>(Application::class.java), Void.TYPE).isSupported) {
            return
        }
        CrashReportManager.init(application)
    }

    /**
     * Runs in every process, before login setup and the main-process SDKs. Device ids come first,
     * then NetworkConfig, then the CommonStaticParamsEnv provider registered with
     * CommonParamsManager, then the monitors.
     */
    private fun initGeminiNetwork(application: Application) {
        if (PatchProxy.proxy(arrayOf<Any>(application), this, changeQuickRedirect, false, 5316, arrayOf<Class<*>>(Application::class.java), Void.TYPE).isSupported) {
            return
        }
        initDeviceIdManager(application)
        initNetworkComponent()
        CommonParamsManager.getInstance().setParamsProvider(CommonStaticParamsEnv())
        NetworkStateMonitor.getInstance().init(application)
        initNetworkTime(application)
        initRealTimeLog(application)
        initRxErrorHandler()
        PerformanceMonitor().init(application)
        //http监控管理器
        HttpMonitorManager.init(application)
    }

    /**
     * init Network Time Manager
     */
    private fun initNetworkTime(application: Application) {
        if (PatchProxy.proxy(arrayOf<Any>(application), this, changeQuickRedirect, false, 5317, arrayOf<Class<*>>(Application::class.java), Void.TYPE).isSupported) {
            return
        }
        var startSpeedTime: Long = 0
        if (LogHelper.isDebug()) {
            startSpeedTime = System.currentTimeMillis()
        }
        NetworkTimeManager.getInstance().init(application)
        NetworkTimeApi.syncTime()
        if (LogHelper.isDebug()) {
            LogHelper.d("launch_speed", "initNetworkTime cost time = " + (System.currentTimeMillis() - startSpeedTime))
        }
    }

    /**
     * init Real Time Log
     */
    private fun initRealTimeLog(application: Application) {
        if (PatchProxy.proxy(arrayOf<Any>(application), this, changeQuickRedirect, false, 5318, arrayOf<Class<*>>(Application::class.java), Void.TYPE).isSupported) {
            return
        }
        var startSpeedTime: Long = 0
        if (LogHelper.isDebug()) {
            startSpeedTime = System.currentTimeMillis()
        }
        BehaveMonitor.init(application, RealTimeLogCallback())
        if (LogHelper.isDebug()) {
            LogHelper.d("launch_speed", "initRealTimeLog cost time = " + (System.currentTimeMillis() - startSpeedTime))
        }
    }


    /**
     * init RxJava Error Handler
     */
    private fun initRxErrorHandler() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5319, arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        var startSpeedTime: Long = 0
        if (LogHelper.isDebug()) {
            startSpeedTime = System.currentTimeMillis()
        }
        RxJavaPlugins.setErrorHandler(RxErrorConsumer)
        if (LogHelper.isDebug()) {
            LogHelper.d("launch_speed", "initRxErrorHandler cost time = " + (System.currentTimeMillis() - startSpeedTime))
        }
    }

    /**
     * Reads the companion application rather than a parameter, so it depends on attachBaseContext
     * having run.
     */
    private fun initNetworkComponent() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5320, arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        NetworkConfig.initNetwork(application)
    }

    /**
     * 初始化路由
     * @param application
     */
    fun initARouter(application: Application) {
        if (PatchProxy.proxy(arrayOf<Any>(application), this, changeQuickRedirect, false, 5321, arrayOf<Class<*>>(Application::class.java), Void.TYPE).isSupported) {
            return
        }
        ARouter.init(application)
    }

    /**
     * 初始化ab测试
     * @param application
     */
    fun initABTest(application: Application) {
        if (PatchProxy.proxy(arrayOf<Any>(application), this, changeQuickRedirect, false, 5322, arrayOf<Class<*>>(Application::class.java), Void.TYPE).isSupported) {
            return
        }
        ABTestManager.instance.init(application)
    }

    /**
     * 初始化在线配置
     * @param application
     */
    fun initOnlineConfig(application: Application) {
        if (PatchProxy.proxy(arrayOf<Any>(application), this, changeQuickRedirect, false, 5323, arrayOf<Class<*>>(Application::class.java), Void.TYPE).isSupported) {
            return
        }
        OnlineConfigManager.instance.init(application)
    }

    /**
     * 初始化权限管理
     */
    fun initPermissionsManager() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5324, arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        PermissionsDialogFactory.getInstance().registerDialogFactory()
    }

    private fun initCrashReport(application: Application) {
        if (PatchProxy.proxy(arrayOf<Any>(application), this, changeQuickRedirect, false, 5325, arrayOf<Class<*>>(Application::class.java), Void.TYPE).isSupported) {
            return
        }
        CrashReporter.init(application)
    }

    /**
     * init ProcessLifecycle Owner
     */
    private fun initProcessLifecycleOwner() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5326, arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        BantangProcessLifecycleOwner.get().lifecycle.addObserver(AppForegroundManager.getInstanceOrThrow())
        //调试时打印进程生命周期
        if (LogHelper.isDebug()) {
            BantangProcessLifecycleOwner.get().lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (PatchProxy.proxy(arrayOf<Any>(source, event), this, changeQuickRedirect, false, 5345, arrayOf<Class<*>>(LifecycleOwner::class.java, Lifecycle.Event::class.java), Void.TYPE).isSupported) {
                        return
                    }
                    if (event == Lifecycle.Event.ON_CREATE) {
                        Log.d("asmith", "BantangProcessLifecycleOwner 进程前台：生命周期 onCreate....")
                    } else if (event == Lifecycle.Event.ON_RESUME) {
                        Log.d("asmith", "BantangProcessLifecycleOwner 进程前台：生命周期 onResume....")
                    } else if (event == Lifecycle.Event.ON_START) {
                        Log.d("asmith", "BantangProcessLifecycleOwner 进程前台：生命周期 onStart....")
                    } else if (event == Lifecycle.Event.ON_PAUSE) {
                        Log.d("asmith", "BantangProcessLifecycleOwner 进程后台：生命周期 onPause....")
                    } else if (event == Lifecycle.Event.ON_STOP) {
                        Log.d("asmith", "BantangProcessLifecycleOwner 进程后台：生命周期 onStop....")
                    } else if (event == Lifecycle.Event.ON_DESTROY) {
                        Log.d("asmith", "BantangProcessLifecycleOwner 进程后台：生命周期 onDestory....")
                    }
                }
            })
        }
    }

    /**
     * 定位管理
     * @return
     */
    val locationManager: BanTangLocationManager
        get() {
            val patch = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5327, arrayOf<Class<*>>(), BanTangLocationManager::class.java)
            if (patch.isSupported) {
                return patch.result as BanTangLocationManager
            }
            val locationManager = BanTangLocationManager.getInstance(application)
            return locationManager!!
        }

    /**
     * 注册页面的生命周期监听
     * @param application
     */
    private fun initActivityListener(application: Application) {
        if (PatchProxy.proxy(arrayOf<Any>(application), this, changeQuickRedirect, false, 5328, arrayOf<Class<*>>(Application::class.java), Void.TYPE).isSupported) {
            return
        }
        val activityResultHandle = ActivityLifecycleDispatcher.getInstance()
        activityResultHandle.addListener(jzydNmcMgr)
        application.registerActivityLifecycleCallbacks(activityResultHandle)
    }

    /**
     * Looked up on every access through JzydNmcMgr.getInstance with the companion application; the
     * !! turns a null result into a NullPointerException.
     */
    val jzydNmcMgr: JzydNmcMgr
        get() {
            val patch = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 5329, arrayOf<Class<*>>(), JzydNmcMgr::class.java)
            if (patch.isSupported) {
                return patch.result as JzydNmcMgr
            }
            return JzydNmcMgr.getInstance(application)!!
        }

    /**
     * 初始化 SMSdk
     */
    private fun initSMSdk(application: Application) {
        if (PatchProxy.proxy(arrayOf<Any>(application), this, changeQuickRedirect, false, 5330, arrayOf<Class<*>>(Application::class.java), Void.TYPE).isSupported) {
            return
        }
        var startSpeedTime: Long = 0
        if (LogUtil.isDebug()) {
            startSpeedTime = System.currentTimeMillis()
        }
        try {
            Main.init(application, "")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (LogUtil.isDebug()) {
            LogUtil.d("launch_speed", "init SMSdk cost time = " + (System.currentTimeMillis() - startSpeedTime))
        }
    }

    /**
     * 初始化存储管理器
     */
    private fun initStorage(application: Application) {
        if (PatchProxy.proxy(arrayOf<Any>(application), this, changeQuickRedirect, false, 5331, arrayOf<Class<*>>(Application::class.java), Void.TYPE).isSupported) {
            return
        }
        var startSpeedTime: Long = 0
        if (LogHelper.isDebug()) {
            startSpeedTime = System.currentTimeMillis()
        }
        StorageManager.init(application)
        if (LogHelper.isDebug()) {
            LogHelper.d("launch_speed", "init initStorage cost time = " + (System.currentTimeMillis() - startSpeedTime))
        }
    }

    /**
     * 初始化热修复
     *
     * @param application
     */
    private fun initHotFix(application: Application) {
        if (PatchProxy.proxy(arrayOf<Any>(application), this, changeQuickRedirect, false, 5332, arrayOf<Class<*>>(Application::class.java), Void.TYPE).isSupported) {
            return
        }
        var startSpeedTime: Long = 0
        if (LogHelper.isDebug()) {
            startSpeedTime = System.currentTimeMillis()
        }
        HotFixMgr.init(application.applicationContext, FileUtil.getDir(StorageManager.getRootPath()))
        configHotFix()
        if (LogHelper.isDebug()) {
            LogHelper.d("launch_speed", "initSqkbHotFix cost time = " + (System.currentTimeMillis() - startSpeedTime))
        }
    }

    /**
     * 配置热修复
     */
    fun configHotFix() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5333, arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        if (SqkbDeviceIdManager.getInstance().hasDeviceId()) {
            val hotFixMgr = HotFixMgr.getInstance()
            if (!hotFixMgr.isPatchLoaded()) {
                // The patch config carries the device id taken from the same manager that
                // hasDeviceId just checked.
                val pathPatch = HotFixConfig.Builder().setDeviceId(SqkbDeviceIdManager.getInstance().getDeviceId()).build()
                hotFixMgr.setConfig(pathPatch)
                HotFixMgr.getInstance().loadPatch()
            }
        }
    }

    /**
     * Passes the build channel from AppConfig to UmengInit and reads the companion application.
     */
    fun initUmeng() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5334, arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        UmengInit.init(application, "", AppConfig.getChannel(), 1, "")
    }

    /**
     * Global RxJava error handler. It is declared as Consumer<Any>, so accept casts its argument
     * to Throwable before handling it.
     */
    internal object RxErrorConsumer : Consumer<Any> {
        var changeQuickRedirect: ChangeQuickRedirect? = null

        @Throws(Exception::class)
        override fun accept(throwable: Any) {
            if (PatchProxy.proxy(arrayOf(throwable), this, changeQuickRedirect, false, 5346, arrayOf<Class<*>>(Any::class.java), Void.TYPE).isSupported) {
                return
            }
            handleError(throwable as Throwable)
        }

        /**
         * Debug builds first log the error exactly as received. An UndeliverableException is
         * unwrapped one level to its cause. IOException and InterruptedException then end
         * silently. NullPointerException, IllegalArgumentException and IllegalStateException go to
         * the current thread's uncaught-exception handler. Any other type falls through and is
         * dropped. For example, a wrapped IOException is ignored, while a wrapped
         * IllegalStateException is reported.
         */
        fun handleError(err: Throwable) {
            // Local copy so that the unwrapped cause can replace the parameter in the type checks
            // below.
            var err = err
            if (PatchProxy.proxy(arrayOf<Any>(err), this, changeQuickRedirect, false, 5347, arrayOf<Class<*>>(Throwable::class.java), Void.TYPE).isSupported) {
                return
            }
            if (LogHelper.isDebug()) {
                Log.e("asmith", "initRxErrorHandler: ", err)
            }
            if (err is UndeliverableException) {
                err = err.cause!!
            }
            if (err is IOException) {
                return
            }
            if (err is InterruptedException) {
                return
            }
            if (err is NullPointerException || err is IllegalArgumentException) {
                val currentThread = Thread.currentThread()
                currentThread.uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), err)
                return
            }
            if (err is IllegalStateException) {
                val currentThread = Thread.currentThread()
                currentThread.uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), err)
                return
            }
        }
    }

    /**
     * Holds no state of its own. Each change in the unread count posts a new UnreadMessageEvent
     * carrying that count on RxBus, including a count of zero.
     */
    internal object UnreadCountListener : OptionsBuilder.OnUnreadMessageListener {
        var changeQuickRedirect: ChangeQuickRedirect? = null
        override fun onUnreadMessageListener(count: Int) {
            if (PatchProxy.proxy(arrayOf(count), this, changeQuickRedirect, false, 5351, arrayOf<Class<*>>(Int::class.java), Void.TYPE).isSupported) {
                return
            }
            RxBus.postEvent(UnreadMessageEvent(count))
        }
    }

    /**
     * Shared state for the instance methods and the rest of the app. Every accessor except
     * mContext assumes attachBaseContext has already set application.
     */
    companion object {
        /**
         * Stays null unless a patch assigns it; while null, each guard in this companion falls
         * through to the normal body.
         */
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Created as soon as the companion loads. getInstance returns it through this patched
         * getter.
         */
        var INSTANCE: BanTangAppInitialize = BanTangAppInitialize()
            get() {
                val patch = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5336, arrayOf<Class<*>>(), BanTangAppInitialize::class.java)
                return if (patch.isSupported) {
                    patch.result as BanTangAppInitialize
                } else field
            }

        /**
         * Written only by attachBaseContext. Reading it before that throws
         * UninitializedPropertyAccessException, which is why mContext checks isInitialized first.
         */
        lateinit var application: Application

        /**
         * application；还未设置时为 null
         */
        val mContext: Context?
            get() = if (::application.isInitialized) application else null

        /**
         * 构建渠道（flavor）；本构建不分 flavor，为空
         */
        var flavor = ""

        /**
         * 最上层（最近开始或恢复）的页面；还没有页面时为 application
         */
        val topActivity: Context
            get() = ActivityLifecycleDispatcher.getInstance().currentActivity ?: application

        /**
         * 后台运行
         */
        var isProcessBackground = false
            get() {
                val patch = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5340, arrayOf<Class<*>>(), Boolean::class.javaPrimitiveType)
                return if (patch.isSupported) {
                    patch.result as Boolean
                } else field
            }

        /**
         * Returns the Application object itself, unlike getContext, which returns its
         * applicationContext.
         */
        fun getApp(): Application {
            val patch = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5342, arrayOf<Class<*>>(), Application::class.java)
            return if (patch.isSupported) {
                patch.result as Application
            } else application
        }

        /**
         * Used by getCustomerLabels for the Android ID, device id and version lookups. Like
         * getApp, it throws if attachBaseContext has not run yet.
         */
        fun getContext(): Context {
            val patch = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5343, arrayOf<Class<*>>(), Context::class.java)
            return if (patch.isSupported) {
                patch.result as Context
            } else application.applicationContext
        }

        /**
         * Returns the same shared object as INSTANCE unless a patch supplies a different one.
         */
        fun getInstance(): BanTangAppInitialize {
            val patch = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5344, arrayOf<Class<*>>(), BanTangAppInitialize::class.java)
            return if (patch.isSupported) {
                patch.result as BanTangAppInitialize
            } else INSTANCE
        }
    }
}
