/*
 * Sends ACTION_VIEW intents to BanTangSchemaActivity under the manifest's Application, then checks
 * which activities it starts and which utm StatEventBuilder keeps. The first test resolves the
 * intent through the package manager, which shows that the manifest routes the link to the
 * deep-link activity. The other tests address the activity directly. One idle is not relied on to
 * produce every start, so the later tests poll instead. Each round idles the main looper, sleeps
 * briefly and drains the application's list of started activities. The loop is capped at 400
 * rounds, so a start that never happens fails the test instead of hanging it.
 */
package com.lanrito.bantang.deeplink

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import com.ex.android.statagent.StatEventBuilder
import com.ex.sdk.android.core.identity.deviceid.DeviceIdManager
import com.lanrito.bantang.app.BanTangApp
import com.lanrito.bantang.baselib.params.SearchEntryParams
import com.lanrito.bantang.main.MainHomeActivity
import com.lanrito.bantang.search.viewer.SearchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A bantang:// link, handed to the app as Android does (ACTION_VIEW resolved against the manifest),
 * reaches the deep-link page, which keeps the link's utm for the stats and opens home.
 */
@RunWith(RobolectricTestRunner::class)
// the manifest's Application, in a sandbox of its own (see StartPathTest)
@Config(application = BanTangApp::class, instrumentedPackages = ["com.lanrito.bantang.deeplink"])
class BanTangSchemaActivityTest {

    @Test
    fun linkReachesHome() {
        val app = RuntimeEnvironment.getApplication()
        DeviceIdManager.getInstance().setDeviceId("device-1")
        // CATEGORY_BROWSABLE is added as a browser would add it, so the resolve below only matches
        // a filter that also lists that category.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("bantang://m.router.example/app/home?utm=from_link"))
            .addCategory(Intent.CATEGORY_BROWSABLE)
        // Flags 0; the !! fails the test when no activity in the manifest handles the link.
        val target = app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
        assertEquals(BanTangSchemaActivity::class.java.name, target)

        // setClassName makes the intent explicit for the resolved class while keeping the link's
        // data and category for the activity to read.
        Robolectric.buildActivity(BanTangSchemaActivity::class.java, intent.setClassName(app, target)).setup()
        shadowOf(Looper.getMainLooper()).idle()

        // nextStartedActivity takes one recorded start off the application shadow's list and
        // returns null when none is left.
        assertEquals(MainHomeActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        assertEquals("from_link", StatEventBuilder.utm)
    }

    /** With no device id anywhere, the phone-state permission is asked once; a denial still forwards the link. */
    @Test
    fun aDeniedPhonePermissionStillForwardsTheLink() {
        val app = RuntimeEnvironment.getApplication()
        DeviceIdManager.getInstance().setDeviceId("")
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("bantang://m.router.example/app/home"))
        val activity = Robolectric.buildActivity(BanTangSchemaActivity::class.java, intent.setClass(app, BanTangSchemaActivity::class.java)).setup().get()
        // A permission request is recorded as a start-for-result on the activity's shadow. The
        // loop polls for it up to 400 times, 10 ms apart, which is about four seconds.
        var asked = shadowOf(activity).nextStartedActivityForResult
        for (i in 0 until 400) {
            if (asked != null) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
            asked = shadowOf(activity).nextStartedActivityForResult
        }
        // The request intent lists the asked permissions under EXTRA_REQUEST_PERMISSIONS_NAMES,
        // and the first one must be READ_PHONE_STATE.
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked!!.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!![0])

        // Returns a denial shaped like the system's permission result, with names and grant
        // results as parallel arrays, through the activity's result path.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, arrayOf(Manifest.permission.READ_PHONE_STATE))
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, intArrayOf(PackageManager.PERMISSION_DENIED)))
        // Every class started after the denial is collected, because other starts may come before
        // home. The set also serves as the failure message when home never appears.
        val started = mutableSetOf<String?>()
        for (i in 0 until 400) {
            if (MainHomeActivity::class.java.name in started) break
            shadowOf(Looper.getMainLooper()).idle()
            // Takes one start per round and sleeps only when nothing was started, so a burst of
            // starts is drained without delay.
            shadowOf(app).nextStartedActivity?.let { started += it.component?.className } ?: Thread.sleep(10)
        }
        assertTrue(started.toString(), MainHomeActivity::class.java.name in started)
    }

    @Test
    fun linkOpensItsPageOverHome() {
        val app = RuntimeEnvironment.getApplication()
        DeviceIdManager.getInstance().setDeviceId("device-1")
        // The search route with a show_word query; the word is expected back inside the
        // SearchEntryParams extra of the search start.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("bantang://m.router.example/search/home?show_word=口红"))
        Robolectric.buildActivity(BanTangSchemaActivity::class.java, intent.setClass(app, BanTangSchemaActivity::class.java)).setup()
        shadowOf(Looper.getMainLooper()).idle()

        // Keyed by class name, so a repeated start of the same class replaces its entry and the
        // loop waits for two different classes.
        val started = mutableMapOf<String?, Intent>()
        for (i in 0 until 400) {
            if (started.size == 2) break
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(app).nextStartedActivity?.let { started[it.component?.className] = it } ?: Thread.sleep(5)
        }
        assertEquals(setOf(MainHomeActivity::class.java.name, SearchActivity::class.java.name), started.keys)
        val search = started[SearchActivity::class.java.name]
        // Reads the extra under the key searchEntryParams; a missing start or a missing extra
        // fails through the !! or the null-safe call.
        assertEquals("口红", search!!.getParcelableExtra<SearchEntryParams>("searchEntryParams")?.searchWord)
    }
}
