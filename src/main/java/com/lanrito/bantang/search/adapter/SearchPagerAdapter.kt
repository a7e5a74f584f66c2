/*
 * Builds the pages of a two-tab search result pager. Each page is a new SearchContentFragment that
 * gets the page's PagerDisplayModel together with the pingback page, editor widget, collapsing
 * toolbar and app bar given to the constructor, so every page shares these widgets. Tab titles
 * depend only on the position, not on the data item.
 */
package com.lanrito.bantang.search.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.ex.sdk.android.core.statistics.router.PingbackPage
import com.ex.sdk.android.widget.view.pager.ExFragmentPagerStateAdapter
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.lanrito.bantang.search.model.common.PagerDisplayModel
import com.lanrito.bantang.search.viewer.fragment.SearchContentFragment
import com.lanrito.bantang.search.widget.SearchEditorWidget

/**
 * @description : 搜索结果页面适配器
 */

class SearchPagerAdapter(context: Context,
                         fragmentManager: FragmentManager,
                         val pingbackPage: PingbackPage,
                         val editorWidget: SearchEditorWidget,
                         val collapsingToolbarLayout: CollapsingToolbarLayout,
                         val mAppbar: AppBarLayout) : ExFragmentPagerStateAdapter<PagerDisplayModel>(context, fragmentManager) {
    /**
     * Position 0 is titled "比价格" and every other position, including any past 1, is titled "查成分",
     * whatever model the data holds at that position.
     */
    override fun getPageTitle(position: Int): CharSequence? = if (position == 0) "比价格" else "查成分"

    override fun getItem(position: Int): Fragment {
        // If there is no data item at this position, the page falls back to the price model
        // instead of failing.
        val model = getDataItem(position) ?: PagerDisplayModel.PAGER_PRICE

        val fragment = SearchContentFragment().apply {
            attachPagerDisplayModel(model)
            attachPingbackPage(pingbackPage)
            attachEditorWidget(editorWidget)
            attachCollapsingToolbarLayout(collapsingToolbarLayout)
            attachAppBar(mAppbar)
        }
        return when (model) {
            PagerDisplayModel.PAGER_INGREDIENT -> fragment
            PagerDisplayModel.PAGER_PRICE -> fragment
        }
    }
}
