/*
 * Turns a tap on a search result row into an action, chosen by the runtime type of the adapter
 * item at the tapped position. A recommended-tag row updates the sub search words in
 * SearchViewModel and reports the tag click. A standard item or a record-code item opens its
 * detail screen through RouterManager, then reports the click through ListClickDelegate. Both
 * navigating branches build a new PingbackPage with module "list", a position and a spid, and pass
 * that same page to the route and to the statistics call.
 */
package com.lanrito.bantang.search.click

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ex.sdk.android.core.statistics.router.PingbackPage
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.lanrito.bantang.baselib.bean.BaseStandardBean
import com.lanrito.bantang.baselib.params.RecordDetailParams
import com.lanrito.bantang.baselib.params.StandardDetailParams
import com.lanrito.bantang.baselib.router.RouterManager
import com.lanrito.bantang.baselib.statistics.PingbackPageUtil
import com.lanrito.bantang.baselib.statistics.SpidGenerator
import com.lanrito.bantang.baselib.stat.StatSearchParmas
import com.lanrito.bantang.search.adapter.SearchContentAdapter
import com.lanrito.bantang.search.bean.remote.list.SearchRecordCodeBean
import com.lanrito.bantang.search.statistics.click.ListClickDelegate
import com.lanrito.bantang.search.model.BaseSearchModel
import com.lanrito.bantang.search.model.list.content.SearchPriceListTagsItemModel
import com.lanrito.bantang.search.viewmodel.SearchHomeViewModel
import com.lanrito.bantang.search.viewmodel.SearchViewModel
import com.lanrito.bantang.search.viewmodel.list.SearchListViewModel

/**
 * 功能描述：搜索内容点击代理类
 *
 */
class SearchListClickDelegate {
    companion object {
        /**
         * Robust 热修复补丁入口
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }

    /**
     * 功能描述：搜索内容项点击处理
     */
    fun onRecyclerViewItemClick(
        activity: Activity?, searchViewModel: SearchViewModel,
        searchHomeViewModel: SearchHomeViewModel, searchListViewModel: SearchListViewModel,
        adapter: SearchContentAdapter, viewHolder: RecyclerView.ViewHolder?, viewType: Int,
        view: View?, dataPosition: Int, sectionPosition: Int, msgObj: Any?, statSearchParmas: StatSearchParmas,
        pingbackPage: PingbackPage
    ) {
        // The parameter values and their types go to Robust in declaration order, with
        // Integer.TYPE standing for each Int. When the result reports isSupported, patched code
        // has handled the call and the body below is skipped.
        if (PatchProxy.proxy(
                arrayOf(activity, searchViewModel, searchHomeViewModel, searchListViewModel, adapter,
                    viewHolder, viewType, view, dataPosition, sectionPosition, msgObj, statSearchParmas, pingbackPage),
                this, changeQuickRedirect, false, 8843,
                arrayOf(Activity::class.java, SearchViewModel::class.java, SearchHomeViewModel::class.java,
                    SearchListViewModel::class.java, SearchContentAdapter::class.java, RecyclerView.ViewHolder::class.java,
                    Integer.TYPE, View::class.java, Integer.TYPE, Integer.TYPE, Object::class.java, StatSearchParmas::class.java,
                    PingbackPage::class.java),
                Void.TYPE
            ).isSupported
        ) {
            return
        }

        // dataPosition counts header rows too, and an item that is not a BaseSearchModel leads to
        // no action.
        val srcData = adapter.getDataItem(dataPosition)
        if (srcData is BaseSearchModel) {
            // sectionPosition picks which tag inside the row was tapped; if no tag is found there,
            // nothing happens.
            if (srcData is SearchPriceListTagsItemModel) {// 推荐标签
                val tagItem = srcData.getTagItem(sectionPosition)
                if (tagItem != null) {
                    // Sub words are updated first so that getSearchSubWordList on the next line
                    // already holds the tapped tag's words.
                    searchViewModel.updateSubSearchWord(tagItem.subWords)
                    ListClickDelegate.onRecTagClick(
                        statSearchParmas.setSearchSubWord(searchViewModel.getSearchSubWordList()), tagItem, pingbackPage,
                        sectionPosition
                    )
                }

            } else if (srcData is BaseStandardBean) {// 排品项
                // Without an Activity the route cannot start, so both navigation and statistics
                // are skipped.
                if (activity != null) {
                    val stdData = srcData as BaseStandardBean
                    // 构建单品详情参数
                    val params = StandardDetailParams(
                        stdData.getStandardId(), stdData.relationId, localRecType = stdData.getLocalRecType()
                    )
                    // Statistics params are rebuilt by the list view model from the incoming
                    // search word and sub word.
                    params.statSearchParmas = searchListViewModel
                        .buildStatSearchParams(statSearchParmas.searchWord, statSearchParmas.searchSubWord)
                    // 构建PingbackPage实例
                    val pagePos = dataPosition - searchListViewModel.getHeaderCount()
                    // pagePos removes header rows from the adapter position. For example, with two
                    // headers a tap at dataPosition 5 gives position 3.
                    var pingbackPageNew = PingbackPageUtil
                        .copyPageAndSetModule(pingbackPage, "list")
                        .setPos(pagePos)
                    // The spid is derived from the copied page's page, module and position, so it
                    // must come after setPos. The reassigned result of setSpid is what gets routed
                    // and reported.
                    pingbackPageNew = pingbackPageNew.setSpid(
                        SpidGenerator.generateSpid(
                            pingbackPageNew.statCurPage, pingbackPageNew.statCurModule, pingbackPageNew.pos
                        )
                    )
                    // 跳转至详情页
                    RouterManager.newInstance(activity).buildPath("/detail/standard")
                        .putParcelable("data", params).putParcelable("page", pingbackPageNew).startActivity()
                    // 统计
                    ListClickDelegate.onPriceListItemClick(pagePos, stdData, statSearchParmas, pingbackPageNew)
                }

            } else if (srcData is SearchRecordCodeBean) {
                if (activity != null) {
                    // The record id is passed to RecordDetailParams as a string, and the route
                    // goes to "/detail/recordno" instead of the standard detail path.
                    val recordData = srcData as SearchRecordCodeBean
                    // 构建记录详情参数
                    val params = RecordDetailParams(
                        recordData.getRecordId().toString(), localRecType = recordData.getLocalRecType()
                    )
                    params.statSearchParmas = searchListViewModel
                        .buildStatSearchParams(statSearchParmas.searchWord, statSearchParmas.searchSubWord)
                    // 构建PingbackPage实例
                    var pingbackPageNew = PingbackPageUtil
                        .copyPageAndSetModule(pingbackPage, "list")
                        .setPos(dataPosition)
                    // Here the page position, and therefore the spid and the click report, uses
                    // dataPosition with no header count subtracted, so a tap at 5 records 5.
                    pingbackPageNew = pingbackPageNew.setSpid(
                        SpidGenerator.generateSpid(
                            pingbackPageNew.statCurPage, pingbackPageNew.statCurModule, pingbackPageNew.pos
                        )
                    )
                    // 跳转至详情页
                    RouterManager.newInstance(activity).buildPath("/detail/recordno")
                        .putParcelable("data", params).putParcelable("page", pingbackPageNew).startActivity()
                    // pingback
                    ListClickDelegate.onRecordCodeItemClick(dataPosition, recordData, statSearchParmas, pingbackPageNew)
                }
            }
        }

    }


}
