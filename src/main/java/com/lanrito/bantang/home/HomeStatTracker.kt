/*
 * Builds and posts home-screen statistics events. Operation clicks and views are handed to
 * OperStatPingback, while search, relation and standard-product events are built with the
 * StatAgent builder chain and posted at its end. Each chain sets base info from the referring
 * page, module name and position, then attaches the HomeStandardBean as the event object, optional
 * extras and the bean's recommendation type. Every click method, and standardView, passes a page
 * from PingbackPageUtil.copyPageAndSetModule, which is given the module name and position.
 */
package com.lanrito.bantang.home

import com.ex.android.statagent.StatEventBuilder as StatAgent
import com.ex.sdk.android.core.statistics.router.PingbackPage
import com.lanrito.bantang.baselib.bean.BaseOperBean
import com.lanrito.bantang.baselib.pingback.OperStatPingback
import com.lanrito.bantang.baselib.pingback.StatUtil
import com.lanrito.bantang.baselib.stat.setObjectStandard
import com.lanrito.bantang.baselib.statistics.PingbackPageUtil
import com.lanrito.bantang.home.bean.HomeStandardBean

object HomeStatTracker {
    fun operClick(info: BaseOperBean?, referrerPage: PingbackPage?, parentRegion: String, moduleIndex: Int) {
        OperStatPingback.sendClick(info, referrerPage, parentRegion, moduleIndex)
    }

    fun operView(info: BaseOperBean?, referrerPage: PingbackPage?, parentRegion: String, moduleIndex: Int) {
        OperStatPingback.sendView(info, referrerPage, parentRegion, moduleIndex)
    }

    fun searchClick(referrerPage: PingbackPage?, type: Int) {
        // The module is fixed to search_bar both on the copied page and in the base info, and the
        // caller's type goes out as an extended attribute.
        StatAgent.click("goto_search_click").setBaseInfo(StatUtil.getBaseInfoByPage(PingbackPageUtil.copyPageAndSetModule(referrerPage, "search_bar"), "search_bar"))
            .putExtendAttr("type", type)
            .post()
    }

    /**
     * ext may be left null, and std_rec_type is null whenever bean is null because getLocalRecType
     * is reached by a safe call.
     */
    fun colorClick(bean: HomeStandardBean?, referrerPage: PingbackPage?, moduleName: String, playIndex: Int, ext: HashMap<String, Any>? = null) {
        StatAgent.click("relation_click")
            .setBaseInfo(StatUtil.getBaseInfoByPage(PingbackPageUtil.copyPageAndSetModule(referrerPage, moduleName, pos = playIndex), moduleName, playIndex))
            .setObjectStandard(bean)
            .setExtend(ext)
            .putExtendAttr("std_rec_type", bean?.getLocalRecType()).post()
    }

    fun colorView(bean: HomeStandardBean?, referrerPage: PingbackPage?, moduleName: String, playIndex: Int, ext: HashMap<String, Any>? = null) {
        // Base info here is built from referrerPage as passed, not from a copy with module and
        // position as colorClick uses.
        StatAgent.view("relation_view")
            .setBaseInfo(StatUtil.getBaseInfoByPage(referrerPage, moduleName, playIndex))
            .setObjectStandard(bean)
            .setExtend(ext)
            .putExtendAttr("std_rec_type", bean?.getLocalRecType()).post()
    }

    fun standardClick(bean: HomeStandardBean?, referrerPage: PingbackPage?, moduleName: String, playIndex: Int, ext: HashMap<String, Any>? = null) {
        StatAgent.click("std_product_click").setBaseInfo(StatUtil.getBaseInfoByPage(PingbackPageUtil.copyPageAndSetModule(referrerPage, moduleName, pos = playIndex), moduleName, playIndex))
            .setObjectStandard(bean)
            .setExtend(ext)
            .putExtendAttr("std_rec_type", bean?.getLocalRecType()).post()
    }

    fun standardView(bean: HomeStandardBean?, referrerPage: PingbackPage?, moduleName: String, playIndex: Int, ext: HashMap<String, Any>? = null) {
        // In this chain std_rec_type is put before setExtend(ext) runs, the reverse order of the
        // other builders.
        StatAgent.view("std_product_view").setBaseInfo(StatUtil.getBaseInfoByPage(PingbackPageUtil.copyPageAndSetModule(referrerPage, moduleName, pos = playIndex), moduleName, playIndex))
            .setObjectStandard(bean)
            .putExtendAttr("std_rec_type", bean?.getLocalRecType()).setExtend(ext).post()
    }
}
