/*
 * Shows ProductBottomDialogFra for one item under ExApplication, with the DetailBackend rule
 * answering its requests. It checks both the request the sheet sends and what the sheet draws.
 * show passes ProductDetailParams and a PingbackPage through the arguments and returns once the
 * coupon/detail call has been answered. The buy test registers a login provider with the router
 * and puts the app's schema processors at the front of the chain. It then taps the buy text and
 * waits for the convert/track call and for the activity that the answered link starts.
 */
package com.lanrito.bantang.detail.page

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.ex.android.schema.SchemaManager
import com.ex.android.schema.chain.SchemaProcessor
import com.ex.android.schema.interceptor.SchemaInterceptor
import com.ex.sdk.android.app.context.ExApplication
import com.ex.sdk.android.core.statistics.router.PingbackPage
import com.lanrito.bantang.detail.DetailBackend
import com.lanrito.bantang.detail.page.product.detail.ProductBottomDialogFra
import com.lanrito.bantang.detail.page.product.detail.ProductDetailParams
import com.lanrito.bantang.detailpage.R
import com.lanrito.bantang.page.collect.stand.StandCollectFraTest.LoggedInProvider
import com.lanrito.bantang.schema.SchemaConfigModel
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The buy sheet of one offer, from the backend stand-in's coupon detail. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExApplication::class)
class ProductBottomDialogFraTest {
    @get:Rule
    val backend = DetailBackend()
    /**
     * A getter, because the rule assigns its server only in before, which runs after this class is
     * constructed.
     */
    private val server get() = backend.server

    private fun show(): ProductBottomDialogFra {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val sheet = ProductBottomDialogFra()
        sheet.arguments = Bundle().apply {
            // These ids come back as item_id, platform_id and sku_id in the coupon detail request
            // checked below.
            putParcelable("params", ProductDetailParams().apply { itemId = "9102"; platformId = "2"; skuId = "91021"; title = "澄光 丝绒口红" })
            putParcelable("page", PingbackPage())
        }
        sheet.show(host.supportFragmentManager, "buy")
        // Returns only after the detail request has been answered and the main looper idled, so
        // the dialog already holds the server's data.
        backend.waitFor("bantang/coupon/detail", 1)
        return sheet
    }

    @Test
    fun showsTheOffersSkuAndShop() {
        val sheet = show()

        val call = server.received("bantang/coupon/detail")[0]
        assertEquals(listOf("9102", "2", "91021"), listOf(call.params["item_id"], call.params["platform_id"], call.params["sku_id"]))
        val dialog = sheet.dialog!!
        // Looked up inside the dppdhc view, so the tvTitle found is the one in that header.
        assertEquals("澄光 丝绒口红", dialog.findViewById<View>(R.id.dppdhc).findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals("01 正红", dialog.findViewById<TextView>(R.id.tvSkuValue1).text.toString())
        assertEquals("自营美妆馆", dialog.findViewById<TextView>(R.id.tvShopName).text.toString())
    }

    @Test
    fun itsBuyButtonReachesTheTrackCallAndOpensTheLinkItAnswers() {
        // Registers the /user/login route as a PROVIDER served by LoggedInProvider from
        // StandCollectFraTest.
        ARouter.getInstance().addRouteGroup { it["/user/login"] = RouteMeta.build(RouteType.PROVIDER, LoggedInProvider::class.java, "/user/login", "user", null, -1, Int.MIN_VALUE) }
        // the app's schema chain (BanTangApp registers it), ahead of what other tests left registered
        var on = true
        // Nothing removes the interceptor, so the on flag, cleared in finally, stops it from
        // adding processors in later tests.
        SchemaManager.getInstance().addInterceptor(object : SchemaInterceptor {
            override fun addSchemeProcessor(schemaProcessors: MutableList<SchemaProcessor>) {
                // addAll at index 0 puts the SchemaConfigModel processors ahead of every processor
                // already in the list.
                if (on) schemaProcessors.addAll(0, mutableListOf<SchemaProcessor>().also { SchemaConfigModel().addSchemeProcessor(it) })
            }
        })
        try {
            // single fails unless exactly one TextView's text ends with 去购买.
            val buy = texts(show().dialog!!.window!!.decorView).single { it.text.endsWith("去购买") }
            buy.performClick()
            backend.waitFor("bantang/convert/track", 1)

            assertEquals("9102", server.received("bantang/convert/track")[0].params["item_id"])
            // Polls up to 100 times, 20 ms apart, for a started activity. It yields null if none
            // starts in that time, and the url check then fails.
            val started = (0 until 100).firstNotNullOfOrNull { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
            assertEquals("https://m.app-host.example/item/9102", started?.getStringExtra("url"))
        } finally {
            on = false
        }
    }

    /**
     * Collects every TextView under view, depth-first in child order; a view that is neither a
     * TextView nor a ViewGroup adds nothing.
     */
    private fun texts(view: View): List<TextView> =
        if (view is TextView) listOf(view) else (0 until ((view as? ViewGroup)?.childCount ?: 0)).flatMap { texts((view as ViewGroup).getChildAt(it)) }
}
