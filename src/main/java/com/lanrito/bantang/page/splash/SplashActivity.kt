/*
 * Builds its presenter, sets the page layout, starts the presenter's flow in onCreate, then hands
 * off to the home page and closes itself.
 */
package com.lanrito.bantang.page.splash

import android.os.Bundle
import com.ex.sdk.android.core.statistics.router.PingbackPage
import com.lanrito.bantang.R
import com.lanrito.bantang.baselib.frame.mvp.base.AbstractMvpActivity
import com.lanrito.bantang.baselib.router.RouterManager
import com.lanrito.bantang.baselib.statistics.PingbackPageUtil

/**
 * The launcher page: runs the launch flow of [SplashPresenter] (privacy consent, device id,
 * launch requests) and opens the home page when it is ready.
 */
class SplashActivity : AbstractMvpActivity<SplashPresenter>() {

    override fun createPresenter(): SplashPresenter = SplashPresenter()

    /**
     * Registers "splash" as this page's name for statistics.
     */
    override fun setupPingbackPage(): PingbackPage = PingbackPageUtil.newPage("splash")

    /**
     * The layout is set after the base content setup has run.
     */
    override fun onCreateInitContent() {
        super.onCreateInitContent()
        setContentView(R.layout.page_splash)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is attached only after super.onCreate, so the flow starts here.
        getPresenter().executeSplashAd()
    }

    fun getPageInfo(): PingbackPage = getPingbackPage()

    /**
     * Called by the presenter once the launch tasks have been started.
     */
    fun onAppLaunchReady() {
        // finish() removes the splash from the back stack, so pressing Back on the home page does
        // not return here.
        RouterManager.newInstance(this).startMainHomeActivity()
        finish()
    }
}
