/*
 * Handles taps on suggestion rows. The tapped item is looked up in the adapter, and for a
 * SuggestItemModel the tapped view decides the outcome. The pick control only copies the
 * suggestion word into the search word and the editor text. Any other tap also switches the
 * display state and reports the click through SuggestClickDelegate. All effects go through
 * SearchViewModel. The home and list view models, the view holder and the view type are only
 * passed to the Robust patch check that runs first.
 */
package com.lanrito.bantang.search.click

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ex.sdk.android.core.statistics.router.PingbackPage
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.lanrito.bantang.baselib.stat.StatSearchParmas
import com.lanrito.bantang.search.R
import com.lanrito.bantang.search.adapter.SearchContentAdapter
import com.lanrito.bantang.search.statistics.click.SuggestClickDelegate
import com.lanrito.bantang.search.model.BaseSearchModel
import com.lanrito.bantang.search.model.common.ViewDisplayModel
import com.lanrito.bantang.search.model.suggest.SuggestItemModel
import com.lanrito.bantang.search.viewmodel.SearchHomeViewModel
import com.lanrito.bantang.search.viewmodel.SearchViewModel
import com.lanrito.bantang.search.viewmodel.list.SearchListViewModel

/**
 * 功能描述：联想词点击代理类
 *
 */
class SearchSuggestClickDelegate {
    /**
     * Read by the proxy check in onRecyclerViewItemClick.
     */
    companion object {
        /**
         * Robust 热修复补丁入口
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }

    /**
     * 功能描述：联想词项点击处理
     * @param searchViewModel      搜索视图模型
     * @param searchHomeViewModel  首页视图模型
     * @param searchListViewModel  搜索列表视图模型
     * @param adapter              数据适配器
     * @param viewHolder           布局对象
     * @param viewType             布局类型
     * @param view                 视图对象
     * @param dataPosition         数据位置
     * @param statisticsParams     统计参数
     * @param pingbackPage         页面数据
     */
    fun onRecyclerViewItemClick(
        searchViewModel: SearchViewModel, searchHomeViewModel: SearchHomeViewModel,
        searchListViewModel: SearchListViewModel,
        adapter: SearchContentAdapter, viewHolder: RecyclerView.ViewHolder?, viewType: Int, view: View?,
        dataPosition: Int, statisticsParams: StatSearchParmas, pingbackPage: PingbackPage
    ) {
        // If Robust reports the call as supported, patched code has handled the tap and the body
        // is skipped. Both arrays list the parameters in declaration order.
        if (PatchProxy.proxy(
                arrayOf(
                    searchViewModel,
                    searchHomeViewModel,
                    searchListViewModel,
                    adapter,
                    viewHolder,
                    viewType,
                    view,
                    dataPosition,
                    statisticsParams,
                    pingbackPage
                ),
                this, changeQuickRedirect, false, 8844,
                arrayOf(
                    SearchViewModel::class.java, SearchHomeViewModel::class.java, SearchListViewModel::class.java,
                    SearchContentAdapter::class.java, RecyclerView.ViewHolder::class.java, Integer.TYPE,
                    View::class.java, Integer.TYPE, StatSearchParmas::class.java, PingbackPage::class.java
                ),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // An item that is not a BaseSearchModel, or that is one but not a suggestion, is ignored.
        val srcData = adapter.getDataItem(dataPosition)
        if (srcData is BaseSearchModel) {
            // A null view gives id 0. Generated resource ids are never 0, so such a tap takes the
            // navigation branch.
            val viewId = view?.id ?: 0
            if (srcData is SuggestItemModel) {
                if (viewId == R.id.fl_suggest_item_pick) {// “填”按钮点击
                    var suggestData = srcData as SuggestItemModel
                    // Passes false as the second argument to updateSearchWord. This branch leaves
                    // the display unchanged and sends no statistics.
                    searchViewModel.updateSearchWord(suggestData.word, false)
                    searchViewModel.updateEditorText(suggestData.word)

                } else {// 点击跳转
                    var suggestData = srcData as SuggestItemModel
                    // updateSearchWord is called with its default second argument. The word and
                    // editor text are set before the display change and the click report.
                    searchViewModel.updateSearchWord(suggestData.word)
                    searchViewModel.updateEditorText(suggestData.word)
                    searchViewModel.updateViewDisplay(ViewDisplayModel(3))
                    // The incoming statisticsParams and pingbackPage are passed unchanged; no new
                    // page, position or spid is built, unlike list item clicks.
                    SuggestClickDelegate.onSuggestItemClick(suggestData, statisticsParams, pingbackPage)

                }

            }

        }


    }


}
