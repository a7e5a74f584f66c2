/*
 * Gives every Application.ActivityLifecycleCallbacks method an empty body. A subclass registered
 * with registerActivityLifecycleCallbacks then overrides only the callbacks it reacts to, as
 * PageOpenTimer in PerformanceMonitor does.
 */
package com.lanrito.bantang.baselib.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * 页面生命周期回调的空实现，只覆写需要的回调
 */
abstract class ActivityLifecycleAdapter : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
