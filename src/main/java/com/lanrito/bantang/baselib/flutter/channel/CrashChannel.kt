/*
 * Receives crash reports from Flutter over the crash_info method channel and forwards them to
 * CrashReporter. The inherited register() binds the handler built here. Each incoming call is
 * logged when debug logging is on and then dispatched by method name. A postException call becomes
 * an Exception whose cause carries the detail text, and any other name is answered as not
 * implemented.
 */
package com.lanrito.bantang.baselib.flutter.channel

import android.util.Log
import com.ex.sdk.java.utils.log.Logger
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.lanrito.bantang.baselib.crash.CrashReporter
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * Android - Flutter
 */
class CrashChannel : BaseFlutterChannel() {
    override fun onMethodCallHandler(): MethodChannel.MethodCallHandler {
        val patchProxyResult: PatchProxyResult = PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                5528,
                arrayOf<Class<*>?>(),
                MethodChannel.MethodCallHandler::class.java)
        // If a Robust patch takes over, the handler it returns is used instead of the one built
        // below.
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as MethodChannel.MethodCallHandler

        }
        return MethodChannel.MethodCallHandler { call: MethodCall, result: MethodChannel.Result ->
            if (Logger.DebugLogger.isEnabled()) {
                Log.d("devtag", "CrashChannel method : " + call.method)
            }
            when (call.method) {
                POST_EXCEPTION_METHOD -> {
                    /**
                     * 记录Flutter端的crash并上报给后台分析
                     */
                    if (call.hasArgument(crashMessageArg) && call.hasArgument(crashDetailArg)) {
                        val message = call.argument<String>(crashMessageArg)
                        val detail = call.argument<String>(crashDetailArg)
                        Logger.DebugLogger.log(
                                "flutter postException",
                                "tag:" + message + "msg:" + detail
                        )
                        // The Flutter message becomes the exception message and the detail is
                        // wrapped as its cause. For example, message "boom" and detail "trace"
                        // give Exception("boom") caused by Throwable("trace").
                        CrashReporter.reportException(
                                Exception(
                                        message,
                                        Throwable(detail)
                                )
                        )
                    }
                }
                else -> {
                    // Any method name other than postException tells the Flutter caller that this
                    // channel does not handle it.
                    result.notImplemented()
                }
            }
        }
    }

    override fun methodCallChannelName(): String = CRASH_CHANNEL_ATTR

    /**
     * Flutter层调用Android层的方法名集合
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private const val CRASH_CHANNEL_ATTR = "com.lanrito.bantang_flutte/crash_info"
        private const val POST_EXCEPTION_METHOD = "postException"
    }

    /**
     * 方法参数
     */
    private val crashMessageArg: String = "crash_message"
    private val crashDetailArg: String = "crash_detail"
}
