/*
 * Records clicks on the search home screen as analytics events, one method per clickable area: the
 * search bar, a history word and a recommended word. Each method builds a "search_click" event
 * through the StatEventBuilder chain and posts it in the same call. The base info comes from the
 * caller's PingbackPage, passed through PingbackPageUtil.copyPageAndSetModule with a module name
 * for the clicked area. The search word and search type are added as extended attributes. The
 * object holds no state, so the methods can be called in any order.
 */
package com.lanrito.bantang.search.statistics.click

import com.ex.android.statagent.StatEventBuilder as StatAgent
import com.ex.sdk.android.core.statistics.router.PingbackPage
import com.lanrito.bantang.baselib.pingback.StatUtil
import com.lanrito.bantang.baselib.stat.StatSearchParmas
import com.lanrito.bantang.baselib.statistics.PingbackPageUtil
import com.lanrito.bantang.search.model.home.SearchHistoryItemModel
import com.lanrito.bantang.search.model.home.SearchHomeRecommendItemModel

/**
 * Feature: 搜索首页的所有点击统计代理
 */
object HomeClickDelegate {
    /**
     * 搜索框点击
     */
    fun onSearchBarClick(text: String, tabType: Int, pingbackPage: PingbackPage) {
        // The search type comes directly from the tabType argument, not from StatSearchParmas as
        // in the other two methods. The word is whatever text the caller passes in.
        StatAgent.newEvent("search_click")
            .setBaseInfo(
                StatUtil.getBaseInfoByPage(
                    PingbackPageUtil.copyPageAndSetModule(
                        pingbackPage, "search_bar"
                    )
                )
            )
            .putExtendAttr("search_word", text)
            .putExtendAttr("search_type", tabType)
            .post()

    }

    /**
     * 搜索默认历史词点击
     */
    fun onHistoryItemClick(
        item: SearchHistoryItemModel,
        pingbackPage: PingbackPage,
        statisticsParams: StatSearchParmas
    ) {
        // The module "his_tag" marks the click as coming from history. The word is the item's
        // title, and the type is statisticsParams.searchType.
        StatAgent.newEvent("search_click")
            .setBaseInfo(
                StatUtil.getBaseInfoByPage(
                    PingbackPageUtil.copyPageAndSetModule(
                        pingbackPage, "his_tag"
                    )
                )
            )
            .putExtendAttr("search_word", item.title)
            .putExtendAttr("search_type", statisticsParams.searchType)
            .post()
    }

    /**
     * Reports a click on a recommended word on the home screen. The event has the same shape as
     * onHistoryItemClick; only the item type and the module differ.
     */
    fun onRecommendItemClick(
        item: SearchHomeRecommendItemModel,
        pingbackPage: PingbackPage,
        statisticsParams: StatSearchParmas
    ) {
        // These events share the event name and attributes with history clicks, so the module
        // "hot_tag" is the only value that tells the two apart.
        StatAgent.newEvent("search_click")
            .setBaseInfo(
                StatUtil.getBaseInfoByPage(
                    PingbackPageUtil.copyPageAndSetModule(
                        pingbackPage, "hot_tag"
                    )
                )
            )
            .putExtendAttr("search_word", item.title)
            .putExtendAttr("search_type", statisticsParams.searchType)
            .post()
    }

}
