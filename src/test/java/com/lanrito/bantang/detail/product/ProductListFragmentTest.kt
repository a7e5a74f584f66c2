package com.lanrito.bantang.detail.product

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.ex.sdk.android.app.context.ExApplication
import com.ex.sdk.android.core.statistics.router.PingbackPage
import com.lanrito.bantang.detail.DetailBackend
import com.lanrito.bantang.detail.common.bean.ProductList
import com.lanrito.bantang.detail.product.list.ProductListAdapter
import com.lanrito.bantang.detail.product.list.ProductListFragment
import com.lanrito.bantang.detail.product.list.ProductListParams
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** J6: the price-compare list asks the stand-in for its colour's offers, then again sorted by price. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExApplication::class)
class ProductListFragmentTest {
    @get:Rule
    val backend = DetailBackend()

    @Test
    fun listsTheColoursOffersAndSortsThemByPrice() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val list = ProductListFragment()
        list.arguments = Bundle().apply {
            putParcelable("params", ProductListParams().apply { relation_id = "1011"; title = "丝绒口红"; relationName = "01 正红" })
            putParcelable("page", PingbackPage())
        }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, list).commitNow()
        backend.waitFor("bantang/coupon/comparelistv2", 1)

        val first = backend.server.received("bantang/coupon/comparelistv2")[0]
        assertEquals("1011", first.params["relation_id"])
        assertNull(first.params["price_sort"])
        assertEquals(listOf("9101", "9102"), rows(list).map { it.itemId }.sorted())

        list.onPriceSortClick(true)
        backend.waitFor("bantang/coupon/comparelistv2", 2)
        assertEquals("asc", backend.server.received("bantang/coupon/comparelistv2")[1].params["price_sort"])
        assertEquals(listOf("185", "199"), rows(list).map { it.finalPrice })
    }

    private fun rows(list: ProductListFragment): List<ProductList> {
        val adapter = ProductListFragment::class.java.getDeclaredField("mAdapter").apply { isAccessible = true }.get(list) as ProductListAdapter
        return adapter.items.filterIsInstance<ProductList>()
    }
}
