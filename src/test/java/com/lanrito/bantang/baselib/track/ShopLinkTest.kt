/*
 * Follows shop links through the app's schema handling. One test runs the schema processor chain
 * on a buy link, which calls the backend's track endpoint and opens what it answers. The other
 * tests call PlatformClientLaunchHelper.launch directly with a client launch link. setUp puts a
 * plain ComponentActivity under the web route in ARouter's static route table, reached by
 * reflection, and tearDown restores what was there before. nextStarted polls the main looper for
 * the started intent, and installApp registers a package activity with an intent filter so the
 * package manager resolves launches to it.
 */
package com.lanrito.bantang.baselib.track

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Looper
import androidx.activity.ComponentActivity
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.ex.android.accounts.UserLoginManager
import com.ex.android.schema.chain.RealSchemaProcessorChain
import com.ex.android.schema.chain.SchemaProcessor
import com.ex.android.schema.model.SchemaRequest
import com.ex.sdk.android.app.context.ExApplication
import com.ex.sdk.android.network.GeminiNetworkManager
import com.ex.sdk.android.network.core.GeminiNetworkClient
import com.lanrito.bantang.backend.BackendServer
import com.lanrito.bantang.baselib.network.NetworkHttpConfig
import com.lanrito.bantang.baselib.track.loginfo.ProductLogInfo
import com.lanrito.bantang.schema.SchemaConfigModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A shop link tapped in the app: a buy link goes through the schema chain to the track call, whose
 * answer is a client launch link (/platform/client/launch/); that opens the vendor client where the
 * link names one that is there, else the in-app web page (route /app/browser; no page holds that
 * route yet, so the test puts a plain page under it).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExApplication::class)
class ShopLinkTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var activity: ComponentActivity

    /**
     * Warehouse.routes is a static field, so get(null) returns the live map ARouter resolves paths
     * from.
     */
    @Suppress("UNCHECKED_CAST")
    private val routes = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("routes")
        .apply { isAccessible = true }.get(null) as MutableMap<String, RouteMeta>
    /**
     * Whatever was under the web route before setUp, or null if there was none, so tearDown can
     * put it back.
     */
    private var webRoute: RouteMeta? = null

    @Before
    fun setUp() {
        ARouter.init(app)
        // Put in after ARouter.init, under the path and group that launches fall back to.
        webRoute = routes.put(WEB, RouteMeta.build(RouteType.ACTIVITY, ComponentActivity::class.java, WEB, "app", null, -1, Int.MIN_VALUE))
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        // Restores the earlier route if there was one, otherwise removes the route this test
        // added.
        webRoute?.let { routes[WEB] = it } ?: routes.remove(WEB)
    }

    /**
     * Wraps the query in a client launch link and returns launch's result; every test expects
     * true.
     */
    private fun launch(query: String): Boolean =
        PlatformClientLaunchHelper().launch(SchemaRequest().setUrl("bantang://m.app/platform/client/launch/?$query").setActivity(activity))

    private fun installApp(pkg: String, filter: IntentFilter) {
        val component = ComponentName(pkg, "$pkg.Main")
        // The activity plus its filter lets intents matching the filter resolve to this package.
        shadowOf(app.packageManager).addActivityIfNotPresent(component)
        shadowOf(app.packageManager).addIntentFilterForActivity(component, filter)
    }

    /** The router's interceptors run on its own threads, then the start is posted to the main thread. */
    private fun nextStarted(): Intent? {
        var started: Intent? = null
        // Up to 250 rounds, each idling the main looper before reading, with 20 ms pauses, about 5
        // s in all; returns null if nothing started.
        for (i in 0 until 250) {
            shadowOf(Looper.getMainLooper()).idle()
            started = shadowOf(app).nextStartedActivity
            if (started != null) break
            Thread.sleep(20)
        }
        return started
    }

    @Test
    fun buyLinkGoesThroughTheTrackCallToTheLinkItAnswers() {
        // Only this test talks to the backend, so it starts and stops the server itself.
        val server = BackendServer.start()
        try {
            UserLoginManager.init(app)
            NetworkHttpConfig.setUrlHost(server.baseUrl(), false)
            // The network manager is initialised with a plain client after the URL host has been
            // set.
            GeminiNetworkManager.instance.init(app, GeminiNetworkClient.Builder().build())
            // the chain BanTangApp registers on SchemaManager (whose one instance other tests fill too)
            val processors = mutableListOf<SchemaProcessor>().also { SchemaConfigModel().addSchemeProcessor(it) }
            // The buy link, which ends up as the opened web page's url extra.
            val ticket = "https://s.click.example/t?e=42"

            // Starts the chain at index 0 with the track path, item id and log info; proceed has
            // to return true, meaning a processor took the request.
            assertTrue(RealSchemaProcessorChain(processors, 0).proceed(SchemaRequest().setUrl(ticket).setActivity(activity)
                .setPath("/platform/client/track/").setItemId("7").setLogInfo(ProductLogInfo().setItemId("7").toJsonString())))

            val started = nextStarted()
            assertNotNull("nothing opened", started)
            assertEquals(ticket, started!!.getStringExtra("url"))
            // Exactly one track call, carrying the item id both as its own parameter and inside
            // log_info's JSON.
            val call = server.received("bantang/convert/track").single()
            assertEquals("7", call.params["item_id"])
            assertTrue(call.params["log_info"]!!.contains("\"item_id\":\"7\""))
        } finally {
            server.stop()
        }
    }

    @Test
    fun taobaoLinkWithoutTheTaobaoClientOpensTheWebPage() {
        val page = "https://s.click.example/t?e=42"

        // launch_type=1 names a scheme whose client is not installed, so the helper falls back to
        // http_url, and the router opens that under the web route.
        assertTrue(launch("launch_type=1&scheme=taobao&http_url=" + Uri.encode(page)))

        val started = nextStarted()
        assertNotNull("nothing opened", started)
        // The page under the web route is the plain ComponentActivity registered in setUp.
        assertEquals(ComponentActivity::class.java.name, started!!.component?.className)
        assertEquals(page, started.getStringExtra("url"))
    }

    @Test
    fun linkByPackageOpensTheVendorClient() {
        // A launcher activity for the package, which launch_type=2 opens by package name.
        installApp("com.vendor.shop", IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })

        assertTrue(launch("launch_type=2&pkg_name=com.vendor.shop&http_url=" + Uri.encode("https://shop.example/1")))

        // Read at once without nextStarted, so this launch starts the client without waiting on
        // the main looper.
        assertEquals("com.vendor.shop", shadowOf(app).nextStartedActivity.component?.packageName)
    }

    @Test
    fun otherSchemeOpensItsAppLinkWhereAnAppTakesIt() {
        // An activity that takes ACTION_VIEW for the vendorshop scheme, so app_url resolves to it.
        installApp("com.vendor.shop", IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("vendorshop")
        })

        assertTrue(launch("launch_type=1&scheme=vendorshop&app_url=" + Uri.encode("vendorshop://item/7")
                + "&http_url=" + Uri.encode("https://shop.example/7")))

        val started = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        // The app_url is opened as given, not the http_url.
        assertEquals("vendorshop://item/7", started.dataString)
    }

    private companion object {
        const val WEB = "/app/browser"
    }
}
