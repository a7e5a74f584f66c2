/*
 * Records clicks on the search results page as analytics events. Most methods post "search_click"
 * with a module name for the clicked area and attach the caller's StatSearchParmas through the
 * setExtendSearchParmas extension. The two item-click methods are different: they post their own
 * event names, pass the page to getBaseInfoByPage unchanged, and attach the clicked object through
 * setRecordationObject or setObjectStandard. The object keeps no state, and each call builds and
 * posts exactly one event.
 */
package com.lanrito.bantang.search.statistics.click

import com.ex.android.statagent.StatEventBuilder as StatAgent
import com.ex.sdk.android.core.statistics.router.PingbackPage
import com.lanrito.bantang.baselib.bean.BaseStandardBean
import com.lanrito.bantang.baselib.pingback.StatUtil
import com.lanrito.bantang.baselib.stat.StatSearchParmas
import com.lanrito.bantang.baselib.stat.setExtendSearchParmas
import com.lanrito.bantang.baselib.stat.setObjectStandard
import com.lanrito.bantang.baselib.stat.setRecordationObject
import com.lanrito.bantang.baselib.statistics.PingbackPageUtil
import com.lanrito.bantang.search.bean.remote.list.SearchRecordCodeBean
import com.lanrito.bantang.search.model.list.content.SearchRecTagsItemModel

/**
 * Feature: 搜索结果页点击统计代理
 */

object ListClickDelegate {
    /**
     * 点击搜索推荐词
     */
    fun onRecTagClick(
        statisticsParams: StatSearchParmas, tagsItemModel: SearchRecTagsItemModel, pingbackPage: PingbackPage, position: Int
    ) {
        // position goes into both the copied page and getBaseInfoByPage, next to the "rec_tag" module.
        // id and type are sent as strings.
        StatAgent.newEvent("search_click")
            .setBaseInfo(
                StatUtil.getBaseInfoByPage(
                    PingbackPageUtil.copyPageAndSetModule(pingbackPage, "rec_tag", pos = position), "rec_tag", position
                )
            )
            .setExtendSearchParmas(statisticsParams)
            .putExtendAttr("id", tagsItemModel.id.toString())
            .putExtendAttr("type", tagsItemModel.type.toString())
            .post()
    }

    /**
     * 默认点击
     */
    fun onDefaultClick(statSearchParmas: StatSearchParmas, pingbackPage: PingbackPage) {
        // Sends only the "default" module and the search parameters. It adds no word or item
        // attributes, so any detail about the click has to arrive through statSearchParmas.
        StatAgent.newEvent("search_click")
            .setBaseInfo(
                StatUtil.getBaseInfoByPage(
                    PingbackPageUtil.copyPageAndSetModule(
                        pingbackPage, "default"
                    )
                )
            )
            .setExtendSearchParmas(statSearchParmas)
            .post()
    }

    /**
     * 点击筛选/排序
     */
    fun onFilterOrSortClick(statisticsParams: StatSearchParmas, pingbackPage: PingbackPage, isSort: Boolean) {
        // Both choices share the same event name and parameters. The module alone separates them:
        // isSort = true gives "sort", and false gives "filter".
        StatAgent.newEvent("search_click")
            .setBaseInfo(
                StatUtil.getBaseInfoByPage(
                    PingbackPageUtil.copyPageAndSetModule(
                        pingbackPage, if (isSort) "sort" else "filter"
                    )
                )
            )
            .setExtendSearchParmas(statisticsParams)
            .post()

    }

    /**
     * 切换tab
     */
    fun onTabClick(statisticsParams: StatSearchParmas, pingbackPage: PingbackPage) {
        // The chosen tab is not added as its own attribute. It reaches the event only if the
        // caller has already put it into statisticsParams.
        StatAgent.newEvent("search_click")
            .setBaseInfo(
                StatUtil.getBaseInfoByPage(
                    PingbackPageUtil.copyPageAndSetModule(
                        pingbackPage, "tab"
                    )
                )
            )
            .setExtendSearchParmas(statisticsParams)
            .post()
    }

    /**
     * 报备商品点击
     */
    fun onRecordCodeItemClick(dataPosition: Int, item: SearchRecordCodeBean, statisticsParams: StatSearchParmas, pingbackPage: PingbackPage) {
        // Posts "recordation_click" rather than "search_click", and no module is set on the page.
        // setRecordationObject adds the item's data, and record_rec_type is taken from
        // item.localRecType.
        StatAgent.newEvent("recordation_click")
            .setBaseInfo(StatUtil.getBaseInfoByPage(pingbackPage))
            .setRecordationObject(item)
            .setExtendSearchParmas(statisticsParams)
            .putExtendAttr("record_rec_type", item.localRecType)
            .post()
    }

    /**
     * 价格列表商品点击
     */
    fun onPriceListItemClick(dataPosition: Int, item: BaseStandardBean, statisticsParams: StatSearchParmas, pingbackPage: PingbackPage) {
        // Posts "std_product_click". setObjectStandard adds the product's data, and std_rec_type
        // is taken from item.localRecType, following the same pattern as onRecordCodeItemClick.
        StatAgent.newEvent("std_product_click")
            .setBaseInfo(StatUtil.getBaseInfoByPage(pingbackPage))
            .setObjectStandard(item)
            .setExtendSearchParmas(statisticsParams)
            .putExtendAttr("std_rec_type", item.localRecType)
            .post()
    }

}
