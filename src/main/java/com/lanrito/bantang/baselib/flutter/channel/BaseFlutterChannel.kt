/*
 * Binds a Flutter method channel on the FlutterBoost engine's Dart executor. A subclass supplies
 * the channel name and the call handler, and register() joins them into one MethodChannel. The
 * companion's changeQuickRedirect is the Robust hook consulted before register() runs its own
 * body.
 */
package com.lanrito.bantang.baselib.flutter.channel

import com.idlefish.flutterboost.FlutterBoost
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel

abstract class BaseFlutterChannel {
    private var channel: MethodChannel? = null

    /**
     * 获取方法调用通道名
     */
    abstract fun methodCallChannelName(): String

    /**
     * 获取方法调用处理器
     */
    abstract fun onMethodCallHandler(): MethodChannel.MethodCallHandler

    fun register() {
        // When the Robust proxy reports isSupported, a loaded patch has run in place of this
        // method, so the normal registration is skipped.
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 5527, arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }

        if (channel == null) {
            MethodChannel(
                    FlutterBoost.instance().engineProvider().dartExecutor as BinaryMessenger,
                    methodCallChannelName()
            ).setMethodCallHandler(onMethodCallHandler())
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
