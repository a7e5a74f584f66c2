/*
 * Turns the activity callbacks of one Application into a single process-wide Lifecycle and keeps a
 * weak reference to the latest active activity. attach registers an adapter that updates the
 * created, started and resumed counters. The first activity to start or resume sends ON_START or
 * ON_RESUME. When the last activity pauses or is destroyed, a runnable is posted through the
 * handler so that a quick successor can cancel it. init must run before any counter method, since
 * those methods dereference mHandler.
 */
package com.lanrito.bantang.baselib.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import java.lang.ref.WeakReference

class BantangProcessLifecycleOwner private constructor() : LifecycleOwner {

    /**
     * Counts activities between onStart and onStop; ON_START fires only on the step from 0 to 1.
     */
    private var mStartedCounter = 0
    private var mResumedCounter = 0
    private var mHandler: Handler? = null
    /**
     * Both flags start true so that the first resume and the first start each emit their event.
     */
    private var mPauseSent = true
    private var mStopSent = true
    private val mRegistry: LifecycleRegistry = LifecycleRegistry(this)

    // Posted when the last activity pauses; sends ON_PAUSE and ON_STOP if nothing resumed meanwhile
    private val mDelayedPauseRunnable = object : Runnable {
        override fun run() {
            dispatchPauseIfNeeded()
            dispatchStopIfNeeded()
        }
    }


    fun activityStarted() {
        mStartedCounter++
        if (mStartedCounter == 1 && mStopSent) {
            mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
            mStopSent = false;
        }

        return
    }

    fun activityResumed() {
        mResumedCounter++
        if (mResumedCounter == 1) {
            if (mPauseSent) {
                mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
                mPauseSent = false;
            } else {
                mHandler!!.removeCallbacks(mDelayedPauseRunnable);
            }
        }
    }

    fun activityPaused() {
        mResumedCounter--
        if (mResumedCounter == 0) {
            // TIMEOUT_MS is zero, so the runnable runs on a later pass of the Looper rather than
            // inline, and a resume that arrives first can still cancel it.
            mHandler!!.postDelayed(mDelayedPauseRunnable, TIMEOUT_MS)
        }
    }

    private var mCreateCounter = 0

    fun activityCreate() {
        mCreateCounter++
        mHandler!!.removeCallbacks(mDelayedDestoryRunnable)
        mDestorySent = false
    }

    private var mDestorySent: Boolean = true

    fun activityDestory() {
        mCreateCounter--
        if (mCreateCounter == 0) {
            mHandler!!.postDelayed(mDelayedDestoryRunnable, TIMEOUT_MS);
        }
    }

    // Posted when the last activity is destroyed; sends ON_DESTROY
    private val mDelayedDestoryRunnable = object : Runnable {
        override fun run() {
            mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            mDestorySent = true
        }

    }

    fun activityStopped() {
        mStartedCounter--
        dispatchStopIfNeeded()
    }

    fun dispatchPauseIfNeeded() {
        if (mResumedCounter == 0) {
            mPauseSent = true;
            mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        }
    }

    fun dispatchStopIfNeeded() {
        // While a pause is still posted, mPauseSent is false, so the stop is left to
        // mDelayedPauseRunnable, which sends pause and then stop in that order.
        if (mStartedCounter == 0 && mPauseSent) {
            mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
            mStopSent = true
        }
    }

    companion object {
        private const val TIMEOUT_MS: Long = 0

        private val sInstance = BantangProcessLifecycleOwner()

        fun init(context: Application) {
            sInstance.attach(context)
        }

        /**
         * Provides a {@link LifecycleOwner} for the whole application process.
         */
        fun get(): LifecycleOwner {
            return sInstance
        }

        /**
         * Weak so that a finished activity held here can still be garbage collected.
         */
        var activityReference: WeakReference<Activity>? = null

    }

    fun attach(app: Application) {
        // Handler() binds to the calling thread's Looper, so attach must run on a thread that has
        // one.
        mHandler = Handler()
        // ON_CREATE is sent once here, before any activity callback, so observers see CREATED from
        // init on.
        mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        app.registerActivityLifecycleCallbacks(object : ActivityLifecycleAdapter() {

            override fun onActivityPreCreated(activity: Activity, savedInstanceState: Bundle?) {
                activityReference = WeakReference<Activity>(
                    activity
                )
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                onActivitySync(activity)
                activityCreate()
            }

            override fun onActivityResumed(activity: Activity) {
                onActivitySync(activity)
                activityResumed()
            }

            override fun onActivityStarted(activity: Activity) {
                onActivitySync(activity)
                activityStarted()
            }

            override fun onActivityPaused(activity: Activity) {
                activityPaused()
            }

            override fun onActivityStopped(activity: Activity) {
                activityStopped()
            }

            override fun onActivityDestroyed(activity: Activity) {
                activityDestory()

                // Clears the slot only if it still holds this activity, so destroying a background
                // activity leaves the current one in place.
                if (activityReference?.get() == activity) activityReference?.clear()
            }


        })
    }

    // Keeps a weak reference to the current activity, replacing the previous one
    private fun onActivitySync(activity: Activity) {
        if (activityReference?.get() == activity) {
            return
        }
        activityReference?.clear()
        activityReference = WeakReference(activity)
    }

    override val lifecycle: Lifecycle
        get() = mRegistry
}
