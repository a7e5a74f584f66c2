/*
 * Opens the colour detail page under Robolectric against the DetailBackend rule, collects a colour
 * or a shop there, then adds the matching collect-list fragment to a bare FragmentActivity and
 * checks the items it loaded. Each step blocks on backend.waitFor for one request path before
 * reading any views, so the compare list, the collect request and the list request have each been
 * answered before the next step starts. The collect request's params are read back from the
 * server's record. setUp registers LoggedInProvider in ARouter under /user/login, so every login
 * check the pages make finds a logged-in user.
 */
package com.lanrito.bantang.page.collect.stand

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.ex.android.accounts.account.bantang.BtLoginListener
import com.ex.sdk.android.app.context.ExApplication
import com.ex.sdk.android.core.statistics.router.PingbackPage
import com.lanrito.bantang.detail.DetailBackend
import com.lanrito.bantang.baselib.params.StandardDetailParams
import com.lanrito.bantang.baselib.router.LoginProvider
import com.lanrito.bantang.detail.standard.StandardColorDetailActivity
import com.lanrito.bantang.detailpage.R
import com.lanrito.bantang.page.collect.shop.ShopCollectFra
import com.lanrito.bantang.page.collect.shop.adapter.ShopCollectAdapter
import com.lanrito.bantang.page.collect.stand.bean.StandCollectItemBean
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Collecting a colour or a shop on the detail page puts it on the collect tab's lists (backend stand-in). */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExApplication::class)
class StandCollectFraTest {
    @get:Rule
    val backend = DetailBackend()
    private val server get() = backend.server

    /** A logged-in user for the pages' login checks (the login pages are not in this test). */
    class LoggedInProvider : LoginProvider {
        /**
         * Every login path succeeds without any UI: isLogin is always true, login reports success
         * straight to the listener, and loginIntercept runs the next step unconditionally.
         */
        override val isLogin: Boolean get() = true
        override fun login(activity: Activity?, pingbackPage: PingbackPage?, listener: BtLoginListener?) {
            listener?.onSucceed()
        }
        override fun loginIntercept(postcard: Postcard, callback: InterceptorCallback?, page: PingbackPage?, next: () -> Unit) = next()
        override fun getUserId(): String = "1"
        override fun getTaobaoUserId(): String = ""
        override fun init(context: Context?) {}
    }

    @Before
    fun setUp() {
        // Adds a route group in which /user/login, in group user, is a PROVIDER backed by
        // LoggedInProvider; page lookups of that path then resolve to it. This runs again before
        // every test.
        ARouter.getInstance().addRouteGroup { atlas ->
            atlas["/user/login"] = RouteMeta.build(RouteType.PROVIDER, LoggedInProvider::class.java, "/user/login", "user", null, -1, Int.MIN_VALUE)
        }
    }


    @Test
    fun aColourCollectedOnItsDetailPageShowsOnTheCollectList() {
        // StandardDetailParams carries two ids. The second, 1012, is the one later expected as the
        // collected item's relationId, and the first, 101, as its standardId.
        val intent = Intent(RuntimeEnvironment.getApplication(), StandardColorDetailActivity::class.java)
            .putExtra("data", StandardDetailParams("101", "1012"))
            .putExtra("page", PingbackPage())
        val detail = Robolectric.buildActivity(StandardColorDetailActivity::class.java, intent).setup().get()
        // The page requests its compare list on creation; waiting for one call to that path means
        // the page's data has arrived before the click.
        backend.waitFor("bantang/coupon/comparelistv2", 1)

        val collect = detail.findViewById<TextView>(R.id.tvCollect)
        collect.performClick()
        backend.waitFor("bantang/collect/do", 1)
        // The first recorded collect request must carry action 1, and the button must show the
        // collected label once the response is handled.
        assertEquals("1", server.received("bantang/collect/do")[0].params["action"])
        assertEquals("已收藏", collect.text.toString())

        // A plain FragmentActivity hosts the list fragment; commitNow adds it synchronously, so
        // its list request has started before waitFor is reached.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val list = StandCollectFra.newInstance(host, PingbackPage())
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, list).commitNow()
        backend.waitFor("bantang/collect/collectList", 1)

        // The adapter may hold other row types, so only StandCollectItemBean rows are compared;
        // the list must hold exactly the one colour collected above.
        val items = list.mAdapter.items.filterIsInstance<StandCollectItemBean>()
        assertEquals(listOf("1012"), items.map { it.standard?.relationId })
        assertEquals("101", items[0].standard?.standardId)
    }

    @Test
    fun aShopCollectedFromTheCompareListShowsOnTheShopCollectList() {
        val intent = Intent(RuntimeEnvironment.getApplication(), StandardColorDetailActivity::class.java)
            .putExtra("data", StandardDetailParams("101", "1011"))
            .putExtra("page", PingbackPage())
        val detail = Robolectric.buildActivity(StandardColorDetailActivity::class.java, intent).setup().get()
        backend.waitFor("bantang/coupon/comparelistv2", 1)

        // mAdapter is read by reflection from the activity's declared field. Its ProductList rows
        // come from the compare list, and the row with itemId 9102 supplies the shop to collect.
        val adapter = StandardColorDetailActivity::class.java.getDeclaredField("mAdapter").apply { isAccessible = true }.get(detail)
            as com.lanrito.bantang.detail.standard.StandardColorDetailAdapter
        val shop = adapter.items.filterIsInstance<com.lanrito.bantang.detail.common.bean.ProductList>().first { it.itemId == "9102" }.shopInfo!!
        // This calls the activity's handler directly with that shop instead of clicking a row
        // view; after the collect response, the same shop object must be marked isCollect.
        detail.onCollectClick(shop)
        backend.waitFor("bantang/collect/do", 1)
        assertEquals("1", server.received("bantang/collect/do")[0].params["action"])
        assertEquals(true, shop.isCollect)

        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val list = ShopCollectFra.newInstance(host, PingbackPage())
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, list).commitNow()
        backend.waitFor("bantang/collect/collectList", 1)

        // ShopCollectFra's adapter is also taken by reflection; its rows' shopName values must be
        // exactly the one shop collected above.
        val rows = ShopCollectFra::class.java.getDeclaredField("mAdapter").apply { isAccessible = true }.get(list) as ShopCollectAdapter
        assertEquals(listOf("自营美妆馆"), rows.items.map { it?.shopName })
    }
}
