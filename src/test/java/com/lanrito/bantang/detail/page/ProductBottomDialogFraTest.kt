package com.lanrito.bantang.detail.page

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.ex.sdk.android.app.context.ExApplication
import com.ex.sdk.android.core.statistics.router.PingbackPage
import com.lanrito.bantang.detail.DetailBackend
import com.lanrito.bantang.detail.page.product.detail.ProductBottomDialogFra
import com.lanrito.bantang.detail.page.product.detail.ProductDetailParams
import com.lanrito.bantang.detailpage.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** J7: the buy sheet of one offer, from the backend stand-in's coupon detail. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExApplication::class)
class ProductBottomDialogFraTest {
    @get:Rule
    val backend = DetailBackend()
    private val server get() = backend.server

    @Test
    fun showsTheOffersSkuAndShop() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val sheet = ProductBottomDialogFra()
        sheet.arguments = Bundle().apply {
            putParcelable("params", ProductDetailParams().apply { itemId = "9102"; platformId = "2"; skuId = "91021"; title = "澄光 丝绒口红" })
            putParcelable("page", PingbackPage())
        }
        sheet.show(host.supportFragmentManager, "buy")
        backend.waitFor("bantang/coupon/detail", 1)

        val call = server.received("bantang/coupon/detail")[0]
        assertEquals(listOf("9102", "2", "91021"), listOf(call.params["item_id"], call.params["platform_id"], call.params["sku_id"]))
        val dialog = sheet.dialog!!
        assertEquals("澄光 丝绒口红", dialog.findViewById<View>(R.id.dppdhc).findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals("01 正红", dialog.findViewById<TextView>(R.id.tvSkuValue1).text.toString())
        assertEquals("自营美妆馆", dialog.findViewById<TextView>(R.id.tvShopName).text.toString())
    }
}
