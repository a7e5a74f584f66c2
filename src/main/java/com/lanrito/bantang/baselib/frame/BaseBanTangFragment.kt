/*
 * Base fragment that posts a "common_pv" event each time it becomes visible, unless
 * setStarted(false) has turned this off. The event's base info comes from the page bound through
 * bindPingbackPage. setPageProvider lets subclasses add parameters before the event is posted.
 */
package com.lanrito.bantang.baselib.frame

import com.ex.android.statagent.StatEventBuilder
import com.ex.sdk.android.app.page.fragment.ExFragment
import com.ex.sdk.android.core.statistics.router.PingbackPage
import com.lanrito.bantang.baselib.pingback.StatUtil

open class BaseBanTangFragment : ExFragment() {

    /**
     * 打点页面PingbackPage
     */
    private var pingbackPage: PingbackPage? = null

    /**
     * The from argument is ignored, and becoming hidden posts nothing.
     */
    override fun onShowToUserChanged(isVisible: Boolean, from: Int) {
        if (isVisible) {
            sendCommonPvEvent()
        }
    }

    private var pagePvEventEnable: Boolean = true

    /**
     * 设置是否发送页面PV事件，默认发送
     */
    open fun setStarted(started: Boolean) {
        pagePvEventEnable = started
    }

    /**
     * 设置页面PingbackPage
     */
    fun bindPingbackPage(page: PingbackPage?) {
        pingbackPage = page
    }

    /**
     * 发送基础PV统计事件
     */
    fun sendCommonPvEvent() {
        if (pagePvEventEnable) {
            // pingbackPage stays null until bindPingbackPage is called.
            val baseInfo = StatUtil.getBaseInfoByPage(pingbackPage, "")
            val statReporter = StatEventBuilder.newStatAgent()
                    .setEventName("common_pv")
                    .setBaseInfo(baseInfo)
            // The builder goes to the hook before post, so anything a subclass sets is sent in
            // this event.
            this@BaseBanTangFragment.setPageProvider(statReporter)
            statReporter.post()
        }
    }

    /**
     * PV事件发送前补充参数
     */
    open fun setPageProvider(statReporter: StatEventBuilder?) {
    }
}
