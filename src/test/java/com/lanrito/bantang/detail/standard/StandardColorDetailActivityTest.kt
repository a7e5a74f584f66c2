package com.lanrito.bantang.detail.standard

import android.content.Intent
import android.widget.TextView
import com.ex.sdk.android.app.context.ExApplication
import com.ex.sdk.android.core.statistics.router.PingbackPage
import com.lanrito.bantang.detail.DetailBackend
import com.lanrito.bantang.baselib.params.StandardDetailParams
import com.lanrito.bantang.detail.common.bean.PlatformPrice
import com.lanrito.bantang.detail.common.bean.ProductList
import com.lanrito.bantang.detailpage.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** J3: /detail/standard opened as the home feed opens it, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExApplication::class)
class StandardColorDetailActivityTest {
    @get:Rule
    val backend = DetailBackend()
    private val server get() = backend.server

    private fun open(): StandardColorDetailActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), StandardColorDetailActivity::class.java)
            .putExtra("data", StandardDetailParams("101", "1011"))
            .putExtra("page", PingbackPage())
        return Robolectric.buildActivity(StandardColorDetailActivity::class.java, intent).setup().get()
    }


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
        assertEquals("0", server.received("bantang/standard/detail")[0].params["filter_relations"])
        assertEquals("01 正红", activity.findViewById<TextView>(R.id.tvRelation).text.toString())
        assertEquals(listOf("9102", "9101").sorted(), rows(activity).map { it.itemId }.sorted())
    }

    @Test
    fun priceSortAndPlatformAskTheListAgainAndColourSwitchResetsThem() {
        val activity = open()
        backend.waitFor("bantang/coupon/comparelistv2", 1)

        activity.onPriceSortClick(true)
        backend.waitFor("bantang/coupon/comparelistv2", 2)
        assertEquals("asc", server.received("bantang/coupon/comparelistv2")[1].params["price_sort"])
        assertEquals(listOf("185", "199"), rows(activity).map { it.finalPrice })

        activity.onFilterTagClick(PlatformPrice().apply { value = "1"; name = "商城A" })
        backend.waitFor("bantang/coupon/comparelistv2", 3)
        assertEquals("1", server.received("bantang/coupon/comparelistv2")[2].params["p"])
        assertEquals(listOf("9101"), rows(activity).map { it.itemId })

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
}
