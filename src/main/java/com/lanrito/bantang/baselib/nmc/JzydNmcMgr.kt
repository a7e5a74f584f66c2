/*
 * Implements every ActivityLifecycleDispatcher.LifecycleListener callback with an empty body and
 * keeps one instance per process behind getInstance. The application from the first getInstance
 * call is the one kept; later arguments are ignored.
 */
package com.lanrito.bantang.baselib.nmc

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.ex.sdk.android.frame.lifecycle.ActivityLifecycleDispatcher

/**
 * The app's listener on the activity-lifecycle dispatcher (BanTangAppInitialize registers it).
 * Nothing in the sources says what it reacts to, so its callbacks do nothing.
 */
class JzydNmcMgr private constructor(val application: Application) : ActivityLifecycleDispatcher.LifecycleListener {

    override fun onAppStart() {}

    override fun onFirstActivityStarted(activity: Activity) {}

    override fun onAppQuit() {}

    override fun onAppBackground() {}

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}

    companion object {
        /**
         * Volatile makes an instance written inside the synchronized block visible to threads that
         * read it outside the lock.
         */
        @Volatile
        private var instance: JzydNmcMgr? = null

        /**
         * Uses double-checked locking. The first read skips the lock once the instance exists, and
         * the second check inside the lock stops two racing first calls from each building one.
         * The return type is nullable, but this expression always yields an instance.
         */
        fun getInstance(application: Application): JzydNmcMgr? =
            instance ?: synchronized(this) { instance ?: JzydNmcMgr(application).also { instance = it } }
    }
}
