/*
 * Builds ProductListFilterWidget on a ProductListParams that the test also holds and on a
 * ProductListFilterViewModel, and records ProductListRefreshEvent from RxBus with a test observer.
 * Reset is checked on the params object itself; confirm is checked on the view model and on the
 * bus.
 */
package com.lanrito.bantang.detail.product

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.ex.sdk.android.frame.rx.rxbus.RxBus
import com.lanrito.bantang.detail.product.list.ProductListFilterViewModel
import com.lanrito.bantang.detail.product.list.ProductListParams
import com.lanrito.bantang.detail.product.list.event.ProductListRefreshEvent
import com.lanrito.bantang.detail.product.list.widget.filter.ProductListFilterWidget
import com.lanrito.bantang.detailpage.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The compare filter drawer: reset clears the shared params, confirm hands them on and asks for a refresh. */
@RunWith(RobolectricTestRunner::class)
class ProductListFilterWidgetTest {
    @Test
    fun resetClearsTheFilterAndConfirmHandsItOn() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // relation_id is set next to the filter fields to show that reset leaves it alone.
        val params = ProductListParams().apply { relation_id = "1011"; priceSort = true; platform = "1"; platformName = "商城A" }
        val viewModel = ProductListFilterViewModel()
        val widget = ProductListFilterWidget(activity, params, viewModel)
        // test() subscribes before any click, so every refresh event posted afterwards is kept in
        // refreshes.
        val refreshes = RxBus.toSubscriber(ProductListRefreshEvent::class.java).test()

        widget.view.findViewById<View>(R.id.tv_reset).performClick()
        assertFalse(params.priceSort)
        assertNull(params.platform)
        assertEquals("1011", params.relation_id)

        widget.view.findViewById<View>(R.id.tv_confirm).performClick()
        // assertSame requires the view model to hold this very params object, not an equal one.
        assertSame(params, viewModel.productListParams)
        // Exactly one refresh, with refresh true, comes from confirm; reset posted none.
        assertEquals(listOf(true), refreshes.values().map { it.refresh })
    }
}
