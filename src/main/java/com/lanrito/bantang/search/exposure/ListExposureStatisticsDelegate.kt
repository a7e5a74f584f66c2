/*
 * Turns search result items that have come into view into view-statistic events. The item-shown
 * callback fetches the item at the data position and picks a poster by the item's runtime type.
 * Each poster sets a module and position on the given pingback page, attaches an spid built from
 * that page's current page, module and position, and derives base info from it. It then posts one
 * view event carrying the item or tag fields plus the search parameters. The delegate holds no
 * state between calls.
 */
package com.lanrito.bantang.search.exposure

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ex.android.statagent.StatEventBuilder as StatAgent
import com.ex.sdk.android.core.statistics.router.PingbackPage
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.lanrito.bantang.baselib.bean.BaseStandardBean
import com.lanrito.bantang.baselib.pingback.StatUtil
import com.lanrito.bantang.baselib.stat.StatSearchParmas
import com.lanrito.bantang.baselib.stat.setExtendSearchParmas
import com.lanrito.bantang.baselib.stat.setObjectStandard
import com.lanrito.bantang.baselib.stat.setRecordationObject
import com.lanrito.bantang.baselib.statistics.SpidGenerator
import com.lanrito.bantang.baselib.statistics.PingbackPageUtil.copyPageAndSetModule
import com.lanrito.bantang.baselib.statistics.constants.StatEventName
import com.lanrito.bantang.search.adapter.SearchContentAdapter
import com.lanrito.bantang.search.bean.remote.list.SearchRecordCodeBean
import com.lanrito.bantang.search.model.BaseSearchModel
import com.lanrito.bantang.search.model.list.content.SearchRecTagsItemModel

/**
 * 列表数据曝光.
 */
object ListExposureStatisticsDelegate {

    /**
     * Only adapter, dataPos, statisticsParams, realPosition and pingbackPage are read. dataPos
     * picks the adapter item, while realPosition becomes the recorded pos, so the two may differ,
     * for example when the list has headers.
     */
    fun onRecyclerViewDataItemStatShow(erv: RecyclerView?,
                                       adapter: SearchContentAdapter,
                                       viewHolder: ExRecyclerBaseViewHolder<*>?,
                                       viewType: Int,
                                       view: View?,
                                       dataPos: Int,
                                       statisticsParams: StatSearchParmas,
                                       realPosition: Int,
                                       pingbackPage: PingbackPage) {
        // The nullable cast lets a null item through to the check below, but a non-null item that
        // is not a BaseSearchModel throws ClassCastException here.
        val viewData = adapter.getDataItem(dataPos) as BaseSearchModel?
        if (viewData != null) {
            // Items matching neither branch post nothing. BaseStandardBean is tested first, so an
            // item of both types is reported only as a product.
            when (viewData) {
                is BaseStandardBean -> performPriceListItemExposure(realPosition,
                        viewData,
                        statisticsParams,
                        pingbackPage)
                is SearchRecordCodeBean -> performIngredientListItemExposure(realPosition,
                        viewData,
                        statisticsParams,
                        pingbackPage)
            }
        }
    }

    /**
     * 商品曝光
     */
    fun performPriceListItemExposure(parentPos: Int,
                                     searchStandard: BaseStandardBean,
                                     statisticsParams: StatSearchParmas,
                                     pingbackPage: PingbackPage) {
        // Module and position must be set before spid generation, because generateSpid reads
        // statCurPage, statCurModule and pos back from this page.
        var page = copyPageAndSetModule(pingbackPage, "list")
                .setPos(parentPos)
        // The page returned by setSpid is the one passed on for base info, so the spid is part of
        // what the event reports.
        var newPage = page.setSpid(SpidGenerator.generateSpid(page.statCurPage, page.statCurModule, page.pos))
        var baseInfo = StatUtil.getBaseInfoByModeledPage(newPage)
        // The product record type is sent under std_rec_type, next to the standard object fields
        // and the search parameters.
        StatAgent.viewEvent(StatEventName.stdProductView)
                .setBaseInfo(baseInfo)
                .setObjectStandard(searchStandard).setExtendSearchParmas(statisticsParams)
                .putExtendAttr("std_rec_type", searchStandard.localRecType)
                .post()

    }

    /**
     * 配方曝光
     */
    fun performIngredientListItemExposure(parentPos: Int,
                                          searchMatchColorItemModel: SearchRecordCodeBean,
                                          statSearchParmas: StatSearchParmas,
                                          pingbackPage: PingbackPage) {
        // Follows the same page, spid and base-info steps as the product path. Only the event
        // name, the object setter and the record-type key differ.
        var page = copyPageAndSetModule(pingbackPage, "list")
                .setPos(parentPos)
        var newPage = page.setSpid(SpidGenerator.generateSpid(page.statCurPage, page.statCurModule, page.pos))
        var baseInfo = StatUtil.getBaseInfoByModeledPage(newPage)
        // Uses a literal event name, where the product path uses a StatEventName constant.
        StatAgent.viewEvent("recordation_view")
                .setBaseInfo(baseInfo)
                .setRecordationObject(searchMatchColorItemModel).setExtendSearchParmas(statSearchParmas)
                .putExtendAttr("record_rec_type", searchMatchColorItemModel.localRecType)
                .post()
    }


    /**
     * 搜索热词推荐
     */
    fun onRecTagRecyclerViewDataItemStatShow(dataPos: Int,
                                             recTagsItemModel: SearchRecTagsItemModel?,
                                             statSearchParmas: StatSearchParmas,
                                             pingbackPage: PingbackPage) {
        // A missing tag model posts no event.
        if (recTagsItemModel == null) {
            return
        }

        // Here the position comes from dataPos, not a separate real position, and the module is
        // rec_tag instead of list.
        var page = copyPageAndSetModule(pingbackPage, "rec_tag")
                .setPos(dataPos)
        var newPage = page.setSpid(SpidGenerator.generateSpid(page.statCurPage, page.statCurModule, page.pos))
        // Unlike list items, base info here comes from getBaseInfoByPage, which is given the
        // "rec_tag" module and dataPos again on top of the page.
        val baseInfo = StatUtil.getBaseInfoByPage(newPage, "rec_tag", dataPos)
        val builder = StatAgent.viewEvent("rec_tag_view")
                .setBaseInfo(baseInfo)
        // No object setter is used. The tag's id and type are sent as their toString() text, after
        // the search parameters.
        builder.setExtendSearchParmas(statSearchParmas)
                .putExtendAttr("id", recTagsItemModel.id.toString())
                .putExtendAttr("type", recTagsItemModel.type.toString())
                .post()
    }

}
