/*
 * Shows a web page inside the app's base activity by building one web widget and passing every
 * later lifecycle call, activity result and back press on to it. Creation runs in a fixed order:
 * content view, title, JS bridges, then the url load. The widget is kept in webWidget so the later
 * calls reach it, and those calls use safe calls, so they do nothing if the widget was never
 * built.
 */
package com.lanrito.bantang.baselib.web

import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.ex.sdk.android.core.statistics.router.PingbackPage
import com.lanrito.bantang.baselib.frame.BaseBanTangActivity
import com.lanrito.bantang.baselib.statistics.PingbackPageUtil
import com.valrabex.web.widget.BaseWebWidget

/**
 * The in-app web page (/app/browser, opened by RouterManager.startWebActivty): the "url" extra in a
 * [BaseWebWidget] with the app's JS handlers registered; the title bar shows the "title" extra until
 * the page names itself. Back goes back in the page's history first.
 */
@Route(path = "/app/browser")
class BrowserActivity : BaseBanTangActivity() {

    private var webWidget: BaseWebWidget? = null

    override fun setupPingbackPage(): PingbackPage =
        PingbackPageUtil.resetFromPage(intent.getParcelableExtra("page"), "browser")

    override fun onCreateInitContent() {
        super.onCreateInitContent()
        val widget = BaseWebWidget(this)
        webWidget = widget
        setContentView(widget.view)
        widget.setTitleView(setTitleText(intent.getStringExtra("title") ?: ""))
        // Registered before loadUrl so the page's handlers exist by the time its scripts start
        // calling them.
        WebJsBridgeRegistry.registerJsBridges(this, widget.webView, getPingbackPage())
        widget.loadUrl(intent.getStringExtra("url"))
    }

    override fun onResume() {
        super.onResume()
        webWidget?.onResume()
    }

    override fun onPause() {
        super.onPause()
        webWidget?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        webWidget?.onDestroy()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // the page's file chooser: a photo taken (11) or picked (12)
        webWidget?.handleActivityResult(requestCode, resultCode, data)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val webView = webWidget?.webView
        // With no widget, or no history left in the page, control falls to the activity's own back
        // handling.
        if (webView != null && webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }
}
