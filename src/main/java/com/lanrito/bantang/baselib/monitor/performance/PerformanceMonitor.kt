/*
 * Measures the time from onActivityCreated to the first onActivityResumed of each activity and
 * logs it only when Logger is in debug mode. init registers the timer callback on the Application.
 * Every call to init registers another timer.
 */
package com.lanrito.bantang.baselib.monitor.performance

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.SystemClock
import com.ex.sdk.java.utils.log.Logger
import com.lanrito.bantang.baselib.lifecycle.ActivityLifecycleAdapter
import java.util.WeakHashMap

/**
 * 性能监控：调试日志里记录每个页面从创建到首次 onResume 的耗时
 */
class PerformanceMonitor {

    fun init(application: Application) {
        application.registerActivityLifecycleCallbacks(PageOpenTimer())
    }

    private class PageOpenTimer : ActivityLifecycleAdapter() {
        /**
         * The keys are weak, so an entry left behind does not keep a finished activity in memory.
         */
        private val createTimes = WeakHashMap<Activity, Long>()

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            createTimes[activity] = SystemClock.elapsedRealtime()
        }

        override fun onActivityResumed(activity: Activity) {
            // remove makes only the first resume log; later resumes of the same activity find no
            // entry and return here.
            val createTime = createTimes.remove(activity) ?: return
            if (Logger.isDebug()) {
                // elapsedRealtime is not moved by wall-clock changes. For example, an activity
                // created at 1000 and resumed at 1350 logs a cost of 350 ms.
                Logger.d("launch_speed", "${activity.javaClass.simpleName} open cost time = ${SystemClock.elapsedRealtime() - createTime}")
            }
        }

        override fun onActivityDestroyed(activity: Activity) {
            // Drops the entry of an activity that is destroyed before it ever resumed.
            createTimes.remove(activity)
        }
    }
}
