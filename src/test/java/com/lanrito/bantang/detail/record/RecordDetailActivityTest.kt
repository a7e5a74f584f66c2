/*
 * Drives RecordDetailActivity under Robolectric against the HTTP server held by the DetailBackend
 * rule. It checks the result two ways: through the requests that server logged, and through the
 * activity's private state. Each test builds the activity from an Intent carrying
 * RecordDetailParams for record 501, and setup() runs it so its requests go out. The test then
 * blocks on backend.waitFor until the named endpoint has been hit the given number of times.
 * Private views and the adapter are reached by reflection on their field names, so renaming those
 * fields in the activity breaks these tests.
 */
package com.lanrito.bantang.detail.record

import android.content.Intent
import android.widget.ImageView
import com.ex.sdk.android.app.context.ExApplication
import com.ex.sdk.android.core.statistics.router.PingbackPage
import com.lanrito.bantang.baselib.bean.BaseProductBean
import com.lanrito.bantang.baselib.params.RecordDetailParams
import com.lanrito.bantang.baselib.share.ShareDialog
import com.lanrito.bantang.detail.DetailBackend
import com.lanrito.bantang.detail.record.bean.RecordationBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** /detail/recordno loads the record, then its offers and related records, from the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExApplication::class)
class RecordDetailActivityTest {
    @get:Rule
    val backend = DetailBackend()
    private val server get() = backend.server

    @Test
    fun showsTheRecordWithItsOffersAndRelatedRecords() {
        val intent = Intent(RuntimeEnvironment.getApplication(), RecordDetailActivity::class.java)
            .putExtra("data", RecordDetailParams("501"))
            .putExtra("page", PingbackPage())
        val activity = Robolectric.buildActivity(RecordDetailActivity::class.java, intent).setup().get()
        // The loop below reads index 0 of all three endpoints, so this single wait is enough only
        // when recommendlist is the last of the three calls to be logged.
        backend.waitFor("bantang/record/recommendlist", 1)

        for (path in listOf("bantang/record/detail", "bantang/record/itemList", "bantang/record/recommendlist")) {
            // The path doubles as the assertion message, so a failure names the endpoint whose
            // record_id was wrong.
            assertEquals(path, "501", server.received(path)[0].params["record_id"])
        }
        assertEquals("澄光丝绒哑光口红", activity.getPresenter().getRecordationResult()?.record_info?.cnName)
        val field = RecordDetailActivity::class.java.getDeclaredField("mAdapter").apply { isAccessible = true }
        // The adapter's items mix row types (offers, related records and others), so each check
        // below filters by class.
        val rows = (field.get(activity) as RecordDetailAdapter).items
        val offers = rows.filterIsInstance<BaseProductBean>()
        assertTrue(offers.isNotEmpty())
        // The !! makes an offer with a null finalPrice throw instead of failing the assertion,
        // which still fails the test.
        assertTrue(offers.all { it.finalPrice!!.isNotEmpty() && it.shopInfo?.shopName != null })
        // The related list must not contain the record being shown.
        assertTrue(rows.filterIsInstance<RecordationBean>().none { it.recordId == "501" })
    }

    @Test
    fun shareIconOpensTheAppsShareSheet() {
        val intent = Intent(RuntimeEnvironment.getApplication(), RecordDetailActivity::class.java).putExtra("data", RecordDetailParams("501"))
        val activity = Robolectric.buildActivity(RecordDetailActivity::class.java, intent).setup().get()
        // Only the detail call is awaited; the share icon is clicked without waiting for the offer
        // or related lists.
        backend.waitFor("bantang/record/detail", 1)

        (RecordDetailActivity::class.java.getDeclaredField("mIvShare").apply { isAccessible = true }.get(activity) as ImageView).performClick()

        assertTrue(ShadowDialog.getLatestDialog() is ShareDialog)
    }
}
