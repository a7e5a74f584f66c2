/*
 * Checks how ClipBoardManager treats the clipboard when the app comes to the foreground under
 * Robolectric. setUp initialises the router, the device id manager, the process lifecycle owner
 * and the manager, then sets the manager to working. Each test copies text, opens an Activity so
 * the shared process lifecycle sees a start, and advances the main looper before reading the
 * clipboard back. tearDown stops every page the test opened, so the next test starts from the
 * background again.
 */
package com.lanrito.bantang.clipboard

import android.app.Activity
import android.os.Looper
import android.util.Base64
import com.alibaba.android.arouter.launcher.ARouter
import com.ex.android.statagent.StatEventBuilder
import com.ex.sdk.android.clipboard.ClipboardUtil
import com.ex.sdk.android.core.identity.deviceid.DeviceIdManager
import com.lanrito.bantang.baselib.lifecycle.BantangProcessLifecycleOwner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ClipBoardManagerTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Every controller built by openPage, kept so that tearDown can pause and stop each one.
     */
    private val pages = mutableListOf<ActivityController<Activity>>()

    /** The page whose start brings the app to the foreground. */
    private fun openPage(): Activity {
        val page = Robolectric.buildActivity(Activity::class.java).setup()
        pages.add(page)
        return page.get()
    }

    @Before
    fun setUp() {
        ARouter.init(app)
        DeviceIdManager.getInstance().init(app)
        BantangProcessLifecycleOwner.init(app)
        ClipBoardManager.init(app)
        ClipBoardManager.setWorkingState(true)
    }

    /** The process lifecycle is one for all tests: each test leaves the app in the background. */
    @After
    fun tearDown() {
        pages.forEach { it.pause().stop() }
        // Runs the lifecycle callbacks queued by pause and stop, so the background state is
        // reached before the next test's setUp.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The clipboard once the app has come to the foreground with the link on it. */
    private fun clipboardAfterForegroundWithLink(deviceId: String): String {
        // Set before the page opens, so the id is already in place when the foreground start is
        // handled.
        DeviceIdManager.getInstance().setDeviceId(deviceId)
        ClipboardUtil.copyText(app, LINK)
        openPage()
        // Advances the main looper clock by ClipBoardManager.clipboardDelayTime, so work posted
        // with that delay after the start runs before the clipboard is read.
        shadowOf(Looper.getMainLooper()).idleFor(ClipBoardManager.clipboardDelayTime, TimeUnit.MILLISECONDS)
        return ClipboardUtil.getText(app).toString()
    }

    @Test
    fun appLinkOnTheClipboardIsTakenWhenTheAppComesToTheForeground() {
        assertEquals("", clipboardAfterForegroundWithLink("device-1"))
    }

    @Test
    fun clipboardStaysUntilTheDeviceIdIsKnown() {
        assertEquals(LINK, clipboardAfterForegroundWithLink(""))
    }

    @Test
    fun shareCommandGivesItsUtmToTheStatsAndStaysWithoutIt() {
        DeviceIdManager.getInstance().setDeviceId("device-1")
        // NO_WRAP keeps the encoded utm free of line breaks, so it sits as one segment between the
        // two ampersands of the command text.
        val utm = Base64.encodeToString("from_friend".toByteArray(), Base64.NO_WRAP)
        ClipboardUtil.copyText(app, "口令文案&$utm&去看看")
        val activity = openPage()

        // Called directly, with no looper idling, so the assertions below see the result of this
        // single pass.
        ClipBoardManager.obtainAndConsumeClipboardContent(activity, true)

        assertEquals("from_friend", StatEventBuilder.utm)
        // Only the encoded segment between the ampersands is removed; both ampersands and the text
        // around them stay on the clipboard.
        assertEquals("口令文案&&去看看", ClipboardUtil.getText(activity).toString())
    }

    companion object {
        private const val LINK = "bantang://m.router.example/moduleLib/replace"
    }
}
