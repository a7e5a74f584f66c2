/*
 * Handles taps on the search home list: it looks up the adapter item at the tapped data position
 * and acts according to the item's model type. A tap on a history or recommend entry reads the
 * entry from the tapped child view's tag. It then puts that entry's title into SearchViewModel as
 * the search word, switches the display to ViewDisplayModel(3), and reports the tap through
 * HomeClickDelegate. The clear-all icon in the history header opens a confirm dialog, whose
 * confirm listener clears the history and reloads the home data. A banner tap opens the banner
 * image's link through RouterManager.
 */
package com.lanrito.bantang.search.click

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ex.sdk.android.core.statistics.router.PingbackPage
import com.ex.sdk.android.frame.dialog.BaseDialog
import com.ex.sdk.android.frame.dialog.ConfirmDialog
import com.lanrito.bantang.baselib.router.RouterManager
import com.lanrito.bantang.baselib.stat.StatSearchParmas
import com.lanrito.bantang.search.R
import com.lanrito.bantang.search.adapter.SearchContentAdapter
import com.lanrito.bantang.search.statistics.click.HomeClickDelegate
import com.lanrito.bantang.search.model.BaseSearchModel
import com.lanrito.bantang.search.model.common.ViewDisplayModel
import com.lanrito.bantang.search.model.home.SearchHistoryItemModel
import com.lanrito.bantang.search.model.home.SearchHistoryListModel
import com.lanrito.bantang.search.model.home.SearchHomeHistoryHeadTitleModel
import com.lanrito.bantang.search.model.home.SearchHomeRecommendItemModel
import com.lanrito.bantang.search.model.home.SearchHomeRecommendListModel
import com.lanrito.bantang.search.model.home.SearchHomeTopBannerModel
import com.lanrito.bantang.search.viewmodel.SearchHomeViewModel
import com.lanrito.bantang.search.viewmodel.SearchViewModel
import com.lanrito.bantang.search.viewmodel.list.SearchListViewModel

/**
 * @desc : 搜索首页点击事件处理代理类
 *
 */
class SearchHomeClickDelegate {

    fun onRecyclerViewItemClick(searchViewModel: SearchViewModel,
                                searchHomeViewModel: SearchHomeViewModel,
                                searchListViewModel: SearchListViewModel,
                                adapter: SearchContentAdapter,
                                viewHolder: RecyclerView.ViewHolder?,
                                viewType: Int,
                                view: View?,
                                dataPosition: Int,
                                obj: Any?,
                                statisticsParams: StatSearchParmas,
                                pingbackPage: PingbackPage) {
        // A null item at this position ends handling, so taps on positions with no data do
        // nothing.
        val model = adapter.getDataItem(dataPosition) as BaseSearchModel? ?: return
        // A null view maps to id 0, which matches no R.id branch below, so a header tap without a
        // view has no effect.
        val childViewId = if (null != view) view.id else 0

        when (model) {
        //点击搜索记录
            is SearchHistoryListModel -> {
                // The row model alone does not say which entry was tapped; the entry comes from
                // the tapped child view's tag, and a tap whose view has no such tag is ignored.
                if (view?.tag is SearchHistoryItemModel) {
                    val model = view.tag as SearchHistoryItemModel
                    searchViewModel.updateSearchWord(model.title)
                    searchViewModel.updateViewDisplay(ViewDisplayModel(3))
                    HomeClickDelegate.onHistoryItemClick(model, pingbackPage, statisticsParams)
                }
            }

        //点击了搜索推荐
            is SearchHomeRecommendListModel -> {
                if (view?.tag is SearchHomeRecommendItemModel) {
                    val recommendItem = view.tag as SearchHomeRecommendItemModel
                    searchViewModel.updateSearchWord(recommendItem.title)
                    searchViewModel.updateViewDisplay(ViewDisplayModel(3))
                    HomeClickDelegate.onRecommendItemClick(recommendItem, pingbackPage, statisticsParams)
                }
            }

        //清空历史记录
            is SearchHomeHistoryHeadTitleModel -> {
                when (childViewId) {
                    R.id.iv_clear_all_history -> {
                        // The dialog needs a Context, which is taken from the tapped view; if
                        // there is no view or context, no dialog is shown.
                        view?.context?.let {
                            showCleanHisDialog(it, searchHomeViewModel)
                        }
                    }
                }
            }

        //点击顶部 Banner
            is SearchHomeTopBannerModel -> RouterManager.newInstance(view?.context)
                    .buildUrl(model.img?.linkUrl)
                    .startActivity()
        }
    }

    /*
     *是否清空所有历史记录
     */
    private fun showCleanHisDialog(context: Context, model: SearchHomeViewModel) {
        // The dialog can be dismissed by back or by touching outside it; the right button clears
        // the history, the left button cancels, and the accent colour and button text use the same
        // dark colour.
        val builder = ConfirmDialog(context)
        builder.setCancelable(true)
        builder.setCanceledOnTouchOutside(true)
        builder.setContentText("确认删除全部历史记录？")
        builder.setRightText("确认")
        builder.setButtonTypeface(Typeface.DEFAULT)
        builder.setAccentColor(Color.parseColor("#313134"))
        builder.setRightListener(ClearHistoryClickListener(model))
        builder.setLeftText("取消")
        builder.setButtonTextColor(Color.parseColor("#313134"))
        builder.setLeftListener(CancelClickListener)
        builder.show()
    }


    /**
     * 清空搜索历史记录点击事件监听

     */
    private class ClearHistoryClickListener(model: SearchHomeViewModel) : BaseDialog.ButtonListener {

        /**
         * Keeps the view model that was passed in, so confirming acts on the home screen that
         * opened the dialog.
         */
        private var searchHomeViewModel: SearchHomeViewModel = model

        override fun onClick(dialog: BaseDialog) {
            // History is cleared before the whole page is reloaded, so the refreshed data no
            // longer contains the removed records; the dialog closes only after both calls return.
            searchHomeViewModel.clearHistory()
            searchHomeViewModel.loadWholeRefreshData()
            dialog.dismiss()
        }
    }


    /**
     * [清空搜索记录]取消
     */
    private object CancelClickListener : BaseDialog.ButtonListener {
        override fun onClick(dialog: BaseDialog) {
            dialog.cancel()
        }
    }
}
