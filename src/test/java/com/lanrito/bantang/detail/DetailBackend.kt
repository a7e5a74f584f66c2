/*
 * A JUnit rule that starts a BackendServer before each test, points the app's network host at it
 * and stops it afterwards. before also sets the application holder and initialises login, the
 * network client and the router, in that order. waitFor is how tests wait for the app's
 * asynchronous requests and their answers.
 */
package com.lanrito.bantang.detail

import android.os.Looper
import com.alibaba.android.arouter.launcher.ARouter
import com.ex.android.accounts.UserLoginManager
import com.ex.sdk.android.network.GeminiNetworkManager
import com.ex.sdk.android.network.core.GeminiNetworkClient
import com.lanrito.bantang.backend.BackendServer
import com.lanrito.bantang.baselib.app.BanTangAppInitialize
import com.lanrito.bantang.baselib.network.NetworkHttpConfig
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The detail pages' tests: the app pointed at a fresh backend stand-in for each test, and waiting for its calls. */
class DetailBackend : ExternalResource() {
    lateinit var server: BackendServer

    override fun before() {
        server = BackendServer.start()
        val app = RuntimeEnvironment.getApplication()
        BanTangAppInitialize.application = app
        UserLoginManager.init(app)
        GeminiNetworkManager.instance.init(app, GeminiNetworkClient.Builder().build())
        // Done after the network manager's init, so requests built from here on use this server's
        // base URL.
        NetworkHttpConfig.setUrlHost(server.baseUrl(), false)
        ARouter.init(app)
    }

    override fun after() {
        server.stop()
    }

    /** Runs the main looper until the server has had count calls on path, then lets their answers land. */
    fun waitFor(path: String, count: Int) {
        // Polls for at most 10 seconds, idling the main looper every 50 ms, then throws an
        // AssertionError that names the count and the path.
        val end = System.currentTimeMillis() + 10000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (server.received(path).size >= count) {
                // The 300 ms pause gives the answer to the counted call time to return, and the
                // final idle delivers it on the main thread.
                Thread.sleep(300)
                shadowOf(Looper.getMainLooper()).idle()
                return
            }
            Thread.sleep(50)
        }
        throw AssertionError("no call $count on $path")
    }
}
