/*
 * Native handlers for named FlutterBoost channel events build on this base class. A subclass
 * supplies an event name and a listener, and register() waits until FlutterBoostPlugin reports its
 * channel registered before attaching that listener under the name. The companion reads the
 * activity held by BantangFlutterActivity's reference and reports whether it is finishing, so
 * listeners can stop when no usable activity exists. Each method first asks PatchProxy and returns
 * the patched result when it is supported.
 */
package com.lanrito.bantang.baselib.flutter.event

import android.app.Activity
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.FlutterBoostPlugin
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.lanrito.bantang.baselib.flutter.ui.BantangFlutterActivity

abstract class FlutterEvent {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        val isFinishing: Boolean
            get() {
                val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 5541, arrayOf<Class<*>>(), Boolean::class.javaPrimitiveType)
                if (result.isSupported) {
                    return result.result as Boolean
                }
                // A missing or cleared activity counts as finishing, so listeners that check this
                // treat it the same as a closing page.
                return activity?.isFinishing ?: true
            }

        val activity: Activity?
            get() {
                val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 5542, arrayOf<Class<*>>(), Activity::class.java)
                if (result.isSupported) {
                    return result.result as Activity?
                }
                // Both a null reference and a reference whose target is gone give null here.
                val reference = BantangFlutterActivity.getActivityReference()
                return reference?.get()
            }
    }

    abstract fun onFlutterBoostPluginEventListener(): FlutterBoostPlugin.EventListener
    abstract fun eventName(): String


    fun register() {
        // When a patch handles this call, no listener is queued or attached.
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 5540, arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        // 回调触发时向 FlutterBoost 注册本事件的监听
        FlutterBoostPlugin.addActionAfterRegistered(object : FlutterBoostPlugin.ActionAfterRegistered {
            internal var changeQuickRedirect: ChangeQuickRedirect? = null

            override fun onChannelRegistered(plugin: FlutterBoostPlugin?) {
                if (PatchProxy.proxy(arrayOf<Any?>(plugin), this, changeQuickRedirect, false, 5543, arrayOf<Class<*>>(FlutterBoostPlugin::class.java), Void.TYPE).isSupported) {
                    return
                }
                // The name and listener are requested only when the callback fires, not when
                // register() is called.
                val eventName = eventName()
                val onFlutterBoostPluginEventListener = onFlutterBoostPluginEventListener()
                FlutterBoost.instance().channel().addEventListener(eventName, onFlutterBoostPluginEventListener)
            }
        })
    }
}
