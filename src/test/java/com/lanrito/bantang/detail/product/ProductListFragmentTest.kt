/*
 * Robolectric tests that host ProductListFragment in a bare FragmentActivity and check both the
 * requests sent to bantang/coupon/comparelistv2 and the rows the list shows. They cover the first
 * listing, sorting by price, switching colour through the header's picker, the picker surviving
 * host recreation, and the discount filter. Each test starts through open(), which waits for the
 * first list request. After that, the test reads the recorded requests by index, so each waitFor
 * count matches the index read after it. Rows are read straight from the fragment's adapter.
 */
package com.lanrito.bantang.detail.product

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.ex.sdk.android.app.context.ExApplication
import com.ex.sdk.android.core.statistics.router.PingbackPage
import com.ex.sdk.android.frame.rx.rxbus.RxBus
import com.lanrito.bantang.baselib.bean.BaseRelationBean
import com.lanrito.bantang.detail.common.RelationEvent
import com.lanrito.bantang.detail.dialog.ColorListBtmDialogFra
import com.lanrito.bantang.detailpage.R
import com.lanrito.bantang.detail.DetailBackend
import com.lanrito.bantang.detail.common.bean.ProductList
import com.lanrito.bantang.detail.product.list.ProductListAdapter
import com.lanrito.bantang.detail.product.list.ProductListFragment
import com.lanrito.bantang.detail.product.list.ProductListParams
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/** The price-compare list asks the stand-in for its colour's offers, then again sorted by price. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExApplication::class)
class ProductListFragmentTest {
    /**
     * A new DetailBackend for each test, since JUnit builds a new instance of the class for every
     * test method.
     */
    @get:Rule
    val backend = DetailBackend()

    /**
     * Every activity open() builds, kept so closeHosts can destroy each one after the test.
     */
    private val hosts = ArrayList<ActivityController<FragmentActivity>>()

    /** closed, so that their lists hear no later test's bus events */
    @After
    fun closeHosts() = hosts.forEach { it.destroy() }

    /**
     * commitNow attaches the fragment at once, so its view exists on return, and waiting for one
     * request ensures received(...)[0] is there.
     */
    private fun open(relationId: String, relationName: String): ProductListFragment {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().also { hosts.add(it) }.get()
        val list = ProductListFragment()
        list.arguments = Bundle().apply {
            putParcelable("params", ProductListParams().apply { relation_id = relationId; title = "丝绒口红"; this.relationName = relationName })
            putParcelable("page", PingbackPage())
        }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, list).commitNow()
        backend.waitFor("bantang/coupon/comparelistv2", 1)
        return list
    }

    @Test
    fun listsTheColoursOffersAndSortsThemByPrice() {
        val list = open("1011", "01 正红")

        val first = backend.server.received("bantang/coupon/comparelistv2")[0]
        assertEquals("1011", first.params["relation_id"])
        // The first request carries no sort, so only the set of rows is compared next, through
        // sorted().
        assertNull(first.params["price_sort"])
        assertEquals(listOf("9101", "9102"), rows(list).map { it.itemId }.sorted())

        // Asking for ascending price sends a second request with price_sort "asc"; its rows must
        // then come in that order, 185 before 199.
        list.onPriceSortClick(true)
        backend.waitFor("bantang/coupon/comparelistv2", 2)
        assertEquals("asc", backend.server.received("bantang/coupon/comparelistv2")[1].params["price_sort"])
        assertEquals(listOf("185", "199"), rows(list).map { it.finalPrice })
    }

    @Test
    fun theHeadersColourPickerSwitchesTheListsColour() {
        val list = open("1011", "01 正红")

        list.requireView().findViewById<View>(R.id.tvPlatform).performClick()
        // DialogFragment.show commits its transaction later, so the main looper is run before the
        // picker is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val picker = list.childFragmentManager.fragments.single() as ColorListBtmDialogFra
        // a colour tapped in the picker's grid (ColorPickerTest)
        RxBus.postEvent(RelationEvent(BaseRelationBean().apply { relationId = "1012"; relationName = "02 豆沙" }))
        backend.waitFor("bantang/coupon/comparelistv2", 2)
        assertFalse(picker.isAdded)

        assertEquals("1012", backend.server.received("bantang/coupon/comparelistv2")[1].params["relation_id"])
        assertEquals("02 豆沙", list.requireView().findViewById<TextView>(R.id.tvPlatform).text.toString())
        // Relation 1012 lists 9101 and 9103, where 1011 listed 9101 and 9102.
        assertEquals(listOf("9101", "9103"), rows(list).map { it.itemId }.sorted())
    }

    @Test
    fun theOpenColourPickerSurvivesTheHostBeingRecreated() {
        val list = open("1011", "01 正红")
        list.requireView().findViewById<View>(R.id.tvPlatform).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // recreate() rebuilds the activity from saved state and returns the same controller, so
        // closeHosts still destroys it.
        val host = hosts.single().recreate().get()
        shadowOf(Looper.getMainLooper()).idle()

        // The restored list is a new instance, so it is taken from the new activity rather than
        // from list.
        val restored = host.supportFragmentManager.fragments.single() as ProductListFragment
        assertTrue(restored.childFragmentManager.fragments.single() is ColorListBtmDialogFra)
    }

    @Test
    fun theFilterDrawerNarrowsTheList() {
        val list = open("1012", "02 豆沙")

        list.requireView().findViewById<View>(R.id.tvFilter).performClick()
        val tag = list.requireView().findViewById<ViewGroup>(R.id.flHasDiscount).getChildAt(0)
        assertEquals("有优惠", tag.findViewById<TextView>(R.id.tvTitle).text.toString())
        tag.performClick()
        list.requireView().findViewById<View>(R.id.tv_confirm).performClick()
        backend.waitFor("bantang/coupon/comparelistv2", 2)

        // last() because this is the second request, the one sent after confirming the filter.
        assertEquals("1", backend.server.received("bantang/coupon/comparelistv2").last().params["discount_filter"])
        // Unfiltered, relation 1012 lists 9101 and 9103, so the discount filter drops 9103.
        assertEquals(listOf("9101"), rows(list).map { it.itemId })
    }

    private fun rows(list: ProductListFragment): List<ProductList> {
        // mAdapter is private and is read by reflection; renaming that field makes
        // getDeclaredField throw.
        val adapter = ProductListFragment::class.java.getDeclaredField("mAdapter").apply { isAccessible = true }.get(list) as ProductListAdapter
        // Only ProductList items count as rows; items of any other type are dropped.
        return adapter.items.filterIsInstance<ProductList>()
    }
}
