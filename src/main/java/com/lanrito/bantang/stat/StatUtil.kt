/*
 * Posts the stat events of the standard-product collect page. Each event builds its base info from
 * the page, and the item events add the module, the position and the bean's standard.
 */
package com.lanrito.bantang.stat

import com.ex.android.statagent.StatEventBuilder as StatAgent
import com.ex.sdk.android.core.statistics.router.PingbackPage
import com.lanrito.bantang.baselib.pingback.StatUtil as PingbackStatUtil
import com.lanrito.bantang.baselib.stat.setObjectStandard
import com.lanrito.bantang.page.collect.stand.bean.StandCollectItemBean

/**
 * 标品收藏页的统计：去搜索、单品点击与曝光、页面PV
 */
object StatUtil {

    fun statSearchClick(page: PingbackPage?) {
        StatAgent.click("goto_search_click").setBaseInfo(PingbackStatUtil.getBaseInfoByPage(page)).post()
    }

    fun statClick(page: PingbackPage?, module: String, bean: StandCollectItemBean?, pos: Int) {
        // A null bean passes null to setObjectStandard, and the event is still posted.
        StatAgent.click("std_product_click").setBaseInfo(PingbackStatUtil.getBaseInfoByPage(page, module, pos))
            .setObjectStandard(bean?.standard)
            .post()
    }

    fun statShow(page: PingbackPage?, module: String, bean: StandCollectItemBean?, pos: Int) {
        StatAgent.view("std_product_view").setBaseInfo(PingbackStatUtil.getBaseInfoByPage(page, module, pos))
            .setObjectStandard(bean?.standard)
            .post()
    }

    fun statPv(page: PingbackPage?) {
        // Built through newStatAgent with an explicit event name, and with an empty module for the
        // page view.
        StatAgent.newStatAgent().setEventName("common_pv").setBaseInfo(PingbackStatUtil.getBaseInfoByPage(page, "")).post()
    }
}
