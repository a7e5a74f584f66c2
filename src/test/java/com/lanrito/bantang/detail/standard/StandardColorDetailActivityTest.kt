/*
 * Opens StandardColorDetailActivity for standard 101 in colour 1011, the way the home feed opens
 * it, against the DetailBackend rule's server. Checks read both the request parameters logged for
 * bantang/standard/detail and bantang/coupon/comparelistv2, and the rows held by the private
 * adapter. The counts passed to waitFor grow through a test because the server's log is
 * cumulative. For example, after a sort and a platform filter the third comparelistv2 call sits at
 * index 2. Reaching mAdapter and finding the share icon both depend on the activity's private
 * field name and view tree.
 */
package com.lanrito.bantang.detail.standard

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ex.android.exactivityfragment.router.ExTransactionFragmentActivity
import com.ex.sdk.android.app.context.ExApplication
import com.ex.sdk.android.core.statistics.router.PingbackPage
import com.lanrito.bantang.detail.DetailBackend
import com.lanrito.bantang.baselib.params.StandardDetailParams
import com.lanrito.bantang.detail.common.bean.PlatformPrice
import com.lanrito.bantang.detail.common.bean.ProductList
import com.lanrito.bantang.baselib.share.ShareDialog
import com.lanrito.bantang.detail.page.product.detail.ProductBottomDialogFra
import com.lanrito.bantang.detail.page.product.detail.ProductDetailParams
import com.lanrito.bantang.detail.product.list.ProductListFragment
import com.lanrito.bantang.detailpage.R
import com.lanrito.bantang.fragmentrouter.BanTangExTransactionFragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** /detail/standard opened as the home feed opens it, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExApplication::class)
class StandardColorDetailActivityTest {
    @get:Rule
    val backend = DetailBackend()
    private val server get() = backend.server

    /**
     * Every test starts from the same Intent, so request indexes in the server log begin at 0 for
     * each test.
     */
    private fun open(): StandardColorDetailActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), StandardColorDetailActivity::class.java)
            .putExtra("data", StandardDetailParams("101", "1011"))
            .putExtra("page", PingbackPage())
        return Robolectric.buildActivity(StandardColorDetailActivity::class.java, intent).setup().get()
    }


    /**
     * Keeps only ProductList shop rows and drops the header and any other row types the adapter
     * holds.
     */
    private fun rows(activity: StandardColorDetailActivity): List<ProductList> {
        val field = StandardColorDetailActivity::class.java.getDeclaredField("mAdapter").apply { isAccessible = true }
        val adapter = field.get(activity) as StandardColorDetailAdapter
        return adapter.items.filterIsInstance<ProductList>()
    }

    @Test
    fun opensWithTheColourHeaderAndItsShopPrices() {
        val activity = open()
        backend.waitFor("bantang/coupon/comparelistv2", 1)

        assertEquals("1011", server.received("bantang/standard/detail")[0].params["relation_id"])
        // On first open filter_relations is 0; a colour switch sends 1, which is checked further
        // down.
        assertEquals("0", server.received("bantang/standard/detail")[0].params["filter_relations"])
        assertEquals("01 正红", activity.findViewById<TextView>(R.id.tvRelation).text.toString())
        // Both sides are sorted, so this checks which shops appear, not their order.
        assertEquals(listOf("9102", "9101").sorted(), rows(activity).map { it.itemId }.sorted())
    }

    @Test
    fun priceSortAndPlatformAskTheListAgainAndColourSwitchResetsThem() {
        val activity = open()
        backend.waitFor("bantang/coupon/comparelistv2", 1)

        // Each control change issues a new list request, so each step waits for the next
        // comparelistv2 count before reading rows.
        activity.onPriceSortClick(true)
        backend.waitFor("bantang/coupon/comparelistv2", 2)
        assertEquals("asc", server.received("bantang/coupon/comparelistv2")[1].params["price_sort"])
        // With asc sorting the two shops come back as 185 then 199, in that order.
        assertEquals(listOf("185", "199"), rows(activity).map { it.finalPrice })

        // The platform's value goes out as the p parameter, and only shop 9101 remains in the
        // rows.
        activity.onFilterTagClick(PlatformPrice().apply { value = "1"; name = "商城A" })
        backend.waitFor("bantang/coupon/comparelistv2", 3)
        assertEquals("1", server.received("bantang/coupon/comparelistv2")[2].params["p"])
        assertEquals(listOf("9101"), rows(activity).map { it.itemId })

        // A colour switch triggers a fresh detail call (index 1) and a fourth list call. That list
        // call must drop the earlier sort and platform.
        activity.getPresenter().executeChangeColor("1012")
        backend.waitFor("bantang/coupon/comparelistv2", 4)
        val colour = server.received("bantang/standard/detail")[1]
        assertEquals("1012", colour.params["relation_id"])
        assertEquals("1", colour.params["filter_relations"])
        val list = server.received("bantang/coupon/comparelistv2")[3]
        assertEquals("1012", list.params["relation_id"])
        // the request leaves empty params out: no platform, no sort
        assertNull(list.params["p"])
        assertNull(list.params["price_sort"])
        assertEquals("02 豆沙", activity.findViewById<TextView>(R.id.tvRelation).text.toString())
    }

    @Test
    fun aShopRowOpensItsBuySheetWithThePagesParams() {
        val activity = open()
        backend.waitFor("bantang/coupon/comparelistv2", 1)

        // Position 1 is passed along with the 9102 row; the sheet is then expected to load that
        // item through bantang/coupon/detail.
        activity.onItemClick(rows(activity).first { it.itemId == "9102" }, 1)
        backend.waitFor("bantang/coupon/detail", 1)

        // single() fails if no sheet, or more than one, was added to the fragment manager.
        val sheet = activity.supportFragmentManager.fragments.filterIsInstance<ProductBottomDialogFra>().single()
        val params = sheet.requireArguments().getParcelable<ProductDetailParams>("params")!!
        // The sheet's params carry the tapped item, the colour label shown in the header, and the
        // page's relation_id for stats.
        assertEquals(listOf("9102", "01 正红", "1011"), listOf(params.itemId, params.relationNum, params.statStandardParmas?.standard?.get("relation_id")))
        assertEquals("9102", server.received("bantang/coupon/detail")[0].params["item_id"])
    }

    @Test
    fun compareControlOpensTheCompareListOfTheShownColour() {
        val activity = open()
        backend.waitFor("bantang/coupon/comparelistv2", 1)
        // The colour is switched first, so the compare page has to use 1012 rather than the 1011
        // the page opened with.
        activity.getPresenter().executeChangeColor("1012")
        backend.waitFor("bantang/coupon/comparelistv2", 2)

        activity.findViewById<View>(R.id.tvCompare).performClick()
        // nextStartedActivity consumes the intent that the compare control started; the test then
        // replays it into a real host.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ProductListFragment::class.java.name, started.getStringExtra(ExTransactionFragmentActivity.EXTRA_FRAGMENT))
        // The controller is kept so the host can be destroyed once the checks are done.
        val controller = Robolectric.buildActivity(BanTangExTransactionFragmentActivity::class.java, started).setup()
        val page = controller.get()
        backend.waitFor("bantang/coupon/comparelistv2", 3)

        assertTrue(page.supportFragmentManager.fragments.single() is ProductListFragment)
        assertEquals("1012", server.received("bantang/coupon/comparelistv2")[2].params["relation_id"])
        assertEquals("02 豆沙", page.findViewById<TextView>(R.id.tvPlatform).text.toString())
        controller.destroy()
    }

    @Test
    fun shareIconOpensTheAppsShareSheet() {
        val activity = open()
        backend.waitFor("bantang/coupon/comparelistv2", 1)

        // icons() walks the title bar depth-first in child order, and the last ImageView it finds
        // is clicked as the share icon.
        icons(activity.titleBar).last().performClick()

        assertTrue(ShadowDialog.getLatestDialog() is ShareDialog)
    }

    /**
     * A view that is neither an ImageView nor a ViewGroup contributes an empty list, so the
     * recursion stops at leaves.
     */
    private fun icons(view: View): List<View> =
        if (view is ImageView) listOf(view) else (0 until ((view as? ViewGroup)?.childCount ?: 0)).flatMap { icons((view as ViewGroup).getChildAt(it)) }
}
