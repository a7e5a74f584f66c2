/*
 * Sets up the application process in two stages. attachBaseContext runs first: it initialises
 * device ids, log switches, the app initializer and MultiDex, and then calls each delegate's
 * attach-exit hook. onCreate then wraps the superclass start, the schema interceptor, clipboard,
 * Flutter and push setup between every delegate's enter and exit hooks. Push setup registers one
 * listener that forwards interception and arrival events to PushInitializeManager. Clicks go
 * through onPushMessageClick, which brings up the home screen if needed and then opens the
 * message's URL.
 */
package com.lanrito.bantang.app

import android.content.Context

import androidx.multidex.MultiDex

import com.ex.android.schema.SchemaManager
import com.ex.sdk.android.utils.log.LoggerConfigBuilder as LogBuilder
import com.ex.sdk.android.common.utils.storage.StorageManager as StorageHelper
import com.ex.sdk.android.core.SdkApplication
import com.ex.sdk.android.app.context.ExApplication
import com.ex.sdk.android.miit.DeviceIdManager
import com.ex.sdk.android.utils.log.LoggerConfigBuilder
import com.ex.sdk.java.utils.log.Logger as SdkDebugConfig
import com.ex.sdk.java.utils.log.Logger as DebugLogger
import com.ex.sdk.text.TextUtil
import com.ex.sdk.java.utils.io.FileUtils
import com.ex.sdk.java.utils.log.Logger
import com.ex.sdk.push.ExPushChannel
import com.ex.sdk.push.ExPushMessage
import com.ex.sdk.push.PushMessageListener
import com.ex.sdk.push.config.PushBuilder
import com.ex.sdk.push.target.AliasTarget
import com.ex.sdk.push.target.ConfigTarget
import com.ex.sdk.push.target.TokenTarget
import com.ex.sdk.push.target.TopicTarget
import com.ex.sdk.push.target.TagTarget
import com.ex.sdk.push.target.FallbackTarget
import com.ex.sdk.push.target.UserTarget
import com.lanrito.bantang.baselib.app.BanTangAppInitialize
import com.lanrito.bantang.baselib.flutter.engine.FlutterInitializer
import com.lanrito.bantang.baselib.router.RouterManager
import com.lanrito.bantang.clipboard.ClipBoardManager
import com.lanrito.bantang.schema.SchemaConfigModel
import com.lanrito.bantang.UserApplicationDelegate
import com.lanrito.bantang.home.HomeInitializer
import com.lanrito.bantang.main.MainHomeActivity
import com.lanrito.bantang.push.PushInitializeManager
import com.lanrito.bantang.search.SearchApplicationDelegate

import java.io.File

open class BanTangApp : ExApplication() {
    private val coreInitializer = SdkApplication()
    private val bantangInitializer = UserApplicationDelegate()
    private val homeInitializer = HomeInitializer()
    private val searchInitializer = SearchApplicationDelegate()
    private val mBanTangAppInitialize = BanTangAppInitialize()

    override fun onCreate() {
        // The four delegates are called in lockstep, in the order core, user, home, search, at
        // every lifecycle stage.
        coreInitializer.onCreateMethodEnter()
        bantangInitializer.onCreateMethodEnter()
        homeInitializer.onCreateMethodEnter()
        searchInitializer.onCreateMethodEnter()
        // super.onCreate runs only after all four enter hooks, so the delegates act before the
        // base application starts.
        super.onCreate()
        SchemaManager.getInstance().addInterceptor(SchemaConfigModel())
        mBanTangAppInitialize.onCreate()
        ClipBoardManager.init(this)
        FlutterInitializer.init(this)

        // A fresh PushBuilder is built here. Push setup runs after clipboard and Flutter init and
        // before the exit hooks.
        PushInitializeManager.initPush(this, initPushStrategy())
        coreInitializer.onCreateMethodExit()
        bantangInitializer.onCreateMethodExit()
        homeInitializer.onCreateMethodExit()
        searchInitializer.onCreateMethodExit()
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Device ids are initialised from the raw base context before any other work in this
        // method.
        DeviceIdManager.getInstance().init(base, false)
        configureReleaseLogAble()
        mBanTangAppInitialize.attachBaseContext(this)
        MultiDex.install(base)
        coreInitializer.attachBaseContextMethodExit(this)
        bantangInitializer.attachBaseContextMethodExit(this)
        homeInitializer.attachBaseContextMethodExit(this)
        searchInitializer.attachBaseContextMethodExit(this)
    }

    private fun configureReleaseLogAble() {
        // SdkDebugConfig and DebugLogger are both import aliases of the same Logger class. So all
        // three setters here, and the three setDebug calls below, hit one target, and the last
        // call wins.
        SdkDebugConfig.setLogger(LogBuilder().tag("BanTangApp")?.build())
        DebugLogger.setLogger(LogBuilder().tag("BanTangApp")?.build())
        Logger.setLogger(LoggerConfigBuilder().tag("BanTangApp").build())
        if (TextUtil.equals("debug", "release")) {
            SdkDebugConfig.setDebug(true)
            DebugLogger.setDebug(true)
            Logger.setDebug(true)
        } else {
            // logging is switched on by a "debug_on" marker file in external storage
            val debugFlag = FileUtils.exists(File(StorageHelper.externalDir()?.absolutePath, "debug_on"))
            // When externalDir() is null, the parent path is null and File resolves only the
            // relative name debug_on. The check then looks in the working directory.
            SdkDebugConfig.setDebug(debugFlag)
            DebugLogger.setDebug(debugFlag)
            Logger.setDebug(debugFlag)
        }
    }

    /**
     * 推送策略
     */
    private fun initPushStrategy(): PushBuilder {
        val strategy = PushBuilder()
                .addHuaweiConfig(AliasTarget.forAlias(""))
                .addJPushConfig(ConfigTarget.of("", "developer-default"))
                .addMeizuConfig(TokenTarget.of("", ""))
                .addXiaomiConfig(UserTarget.of("", ""))
                .addOppoConfig(TopicTarget.of("", ""))
                .addUmengConfig(TagTarget.of("", ""))
                .addVivoConfig(FallbackTarget.of("", ""))
                .setListener(object : PushMessageListener {
                    // Both boolean callbacks forward the event and report false whatever
                    // PushInitializeManager does with the message.
                    override fun interceptMessage(channel: ExPushChannel?, message: ExPushMessage<*>?): Boolean {
                        PushInitializeManager.interceptMessage(channel, message)
                        return false
                    }

                    override fun onNotificationArrived(channel: ExPushChannel?, message: ExPushMessage<*>?): Boolean {
                        PushInitializeManager.onNotificationArrived(channel, message)
                        return false
                    }

                    override fun onNotificationClicked(context: Context?, channel: ExPushChannel?, message: ExPushMessage<*>?) {
                        // this@BanTangApp selects the application, since a bare this here would
                        // refer to the anonymous listener.
                        this@BanTangApp.onPushMessageClick(context, channel, message)
                    }
                })
        return strategy
    }

    /**
     * 推送消息点击-拉起|路由逻辑
     */
    private fun onPushMessageClick(context: Context?, channel: ExPushChannel?, basePushMessage: ExPushMessage<*>?) {
        // If home is not running, it is started first. Otherwise only the click's context is
        // handed to PushInitializeManager. In both cases the URL route and the click handling
        // follow.
        if (!MainHomeActivity.isBantangHomeRunning()) {
            RouterManager.newInstance(context).startMainHomeActivity()
        } else {
            PushInitializeManager.setAppContext(context)
        }
        // A null message passes a null URL to buildUrl. handleMessageClick runs only after
        // navigation has been requested.
        RouterManager.newInstance(context).buildUrl(basePushMessage?.url).startActivity()
        PushInitializeManager.handleMessageClick(channel, basePushMessage)
    }
}
