/*
 * Sends every event the stat agent posts into events and registers AppForegroundManager on the
 * process lifecycle owner. It then stops and restarts an activity to simulate leaving and coming
 * back. Each test reads the event posted on leaving and the one posted on return, and compares
 * their session ids.
 */
package com.lanrito.bantang.baselib.app

import android.app.Activity
import android.app.Application
import android.os.Looper
import com.ex.android.statagent.StatAgentManager
import com.ex.android.statagent.bean.StatData
import com.ex.android.statagent.callback.StatDataListener
import com.lanrito.bantang.baselib.lifecycle.BantangProcessLifecycleOwner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/**
 * The process goes to the background and comes back: the foreground manager, observing the
 * process lifecycle as BanTangAppInitialize registers it, posts app_background and app_awaken,
 * and starts a new app session only after 30 s away.
 */
@RunWith(RobolectricTestRunner::class)
// instrumented so that the manager's and the session builder's System.currentTimeMillis follow the
// test clock (ShadowSystemClock.advanceBy)
@Config(application = Application::class, instrumentedPackages = ["com.lanrito.bantang.baselib.app", "com.lanrito.bantang.baselib.statistics.util"])
class AppForegroundManagerTest {

    /**
     * Every StatData the agent posts, in order; the helper reads the last entry after each
     * transition.
     */
    private val events = ArrayList<StatData>()

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        BanTangAppInitialize.application = app
        // The upload callback always answers true and the database name is fixed for this test;
        // only the listener matters here.
        StatAgentManager.init(app, { _, _, _ -> true }, { "stat_agent_test.db" }, object : StatDataListener {
            override fun onPostStatData(data: StatData) {
                events.add(data)
            }
        })
        BantangProcessLifecycleOwner.init(app)
        BantangProcessLifecycleOwner.get().lifecycle.addObserver(AppForegroundManager.getInstanceOrThrow())
    }

    /** The events posted on leaving and on coming back; the process is in the background after. */
    private fun leaveAndComeBackAfter(away: Duration): Pair<StatData, StatData> {
        val looper = shadowOf(Looper.getMainLooper())
        // Stopping the only started activity sends the process to the background, and the idle
        // lets the lifecycle callbacks and their posts run.
        Robolectric.buildActivity(Activity::class.java).setup().pause().stop()
        looper.idle()
        val background = events.last()
        // Advances the clock the manager reads, so the time away is seen without any real waiting.
        ShadowSystemClock.advanceBy(away)
        val back = Robolectric.buildActivity(Activity::class.java).setup()
        looper.idle()
        val awaken = events.last()
        back.pause().stop()
        looper.idle()
        return background to awaken
    }

    @Test
    fun comingBackAfterThirtySecondsPostsAwakenInANewSession() {
        // 31 s is just past the 30 s threshold, so a new session id is expected on return.
        val (background, awaken) = leaveAndComeBackAfter(Duration.ofSeconds(31))

        assertEquals("app_background", background.eventName)
        assertEquals("app_awaken", awaken.eventName)
        assertEquals("basic", awaken.eventType)
        // The awaken event carries a network_status entry in its extend map, which reads 1 here.
        assertEquals(1, awaken.eventInfo!!.extend!!["network_status"])
        assertNotEquals(background.appSessionId, awaken.appSessionId)
    }

    @Test
    fun comingBackWithinThirtySecondsKeepsTheSession() {
        // 10 s is well inside 30 s, so the session id carries over.
        val (background, awaken) = leaveAndComeBackAfter(Duration.ofSeconds(10))

        assertEquals("app_awaken", awaken.eventName)
        assertEquals(background.appSessionId, awaken.appSessionId)
    }
}
