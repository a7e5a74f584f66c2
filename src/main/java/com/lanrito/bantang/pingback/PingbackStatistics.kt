/*
 * Each function builds one fresh stat event, attaches the page's base info and posts it at once;
 * nothing is kept between calls. Shop events also carry the shop's slot in the list and the shop
 * object.
 */
package com.lanrito.bantang.pingback

import com.ex.android.statagent.StatEventBuilder as StatAgent
import com.ex.sdk.android.core.statistics.router.PingbackPage
import com.lanrito.bantang.baselib.bean.ShopInfo
import com.lanrito.bantang.baselib.pingback.StatUtil
import com.lanrito.bantang.baselib.stat.setShopInfoObject

/**
 * 店铺收藏页的统计：空页、去爆料、店铺点击/曝光/取消收藏
 */
object PingbackStatistics {

    /**
     * The page may be null; it is passed to StatUtil unchanged.
     */
    fun trackEmptyPage(page: PingbackPage?) {
        StatAgent.view("collect_shop_empty_view").setBaseInfo(StatUtil.getBaseInfoByPage(page)).post()
    }

    fun trackBaoliaoEntry(page: PingbackPage?) {
        StatAgent.click("baoliao_entry_click").setBaseInfo(StatUtil.getBaseInfoByPage(page)).post()
    }

    /**
     * Click and view events use the module "list" with pos, so the shop's slot in the list travels
     * with the event.
     */
    fun trackShopClick(page: PingbackPage?, info: ShopInfo?, pos: Int) {
        StatAgent.click("shop_click").setBaseInfo(StatUtil.getBaseInfoByPage(page, "list", pos)).setShopInfoObject(info).post()
    }

    fun trackShopShow(page: PingbackPage?, info: ShopInfo?, pos: Int) {
        StatAgent.view("shop_view").setBaseInfo(StatUtil.getBaseInfoByPage(page, "list", pos)).setShopInfoObject(info).post()
    }

    /**
     * 取消收藏：type 0（与详情页的收藏点击同一事件）
     */
    fun trackShopRemove(page: PingbackPage?, info: ShopInfo?, pos: Int) {
        StatAgent.click("shop_collect_click").setBaseInfo(StatUtil.getBaseInfoByPage(page, "list", pos))
            .setShopInfoObject(info)
            .putExtendAttr("type", 0)
            .post()
    }
}
