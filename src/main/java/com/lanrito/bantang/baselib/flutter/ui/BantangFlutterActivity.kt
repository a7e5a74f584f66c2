/*
 * Tracks the newest Flutter container in a static weak reference, reachable for event handling
 * without keeping it alive.
 */
package com.lanrito.bantang.baselib.flutter.ui

import android.app.Activity
import android.os.Bundle
import com.idlefish.flutterboost.containers.BoostFlutterActivity
import java.lang.ref.WeakReference

/**
 * Flutter 页面容器；记住最近打开的一个，Flutter 发来的事件在它上面处理
 */
class BantangFlutterActivity : BoostFlutterActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityReference = WeakReference(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared only if it still points here: destroying an older page must not drop a newer
        // page's reference.
        if (activityReference?.get() == this) {
            activityReference?.clear()
        }
    }

    companion object {
        private var activityReference: WeakReference<Activity>? = null

        @JvmStatic
        fun getActivityReference(): WeakReference<Activity>? = activityReference
    }
}
