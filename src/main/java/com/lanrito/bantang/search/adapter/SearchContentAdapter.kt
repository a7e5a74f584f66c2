/*
 * One adapter serves the search home, the suggestions and the results. Each item's getViewType
 * picks the holder class, and binding casts the item to the model that holder expects. A view type
 * not listed here, or 0 for a missing item, gets an ExRecyclerEmptyViewHolder, which is never
 * bound. Only the filter-tag holders receive recTagsListener.
 */
package com.lanrito.bantang.search.adapter

import android.view.ViewGroup
import com.ex.sdk.android.widget.view.list.recycler.core.ExRecyclerMultiAdapter
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerEmptyViewHolder
import com.lanrito.bantang.baselib.bean.BaseStandardBean
import com.lanrito.bantang.baselib.vh.RelationsViewHolder
import com.lanrito.bantang.search.bean.remote.list.SearchRecordCodeBean
import com.lanrito.bantang.search.model.BaseSearchModel
import com.lanrito.bantang.search.model.home.SearchHomeHistoryHeadTitleModel
import com.lanrito.bantang.search.model.home.SearchHomeNormalHeadTitleModel
import com.lanrito.bantang.search.model.home.SearchHomeTopBannerModel
import com.lanrito.bantang.search.model.list.content.SearchPriceListTagsItemModel
import com.lanrito.bantang.search.model.suggest.SuggestItemModel
import com.lanrito.bantang.search.viewholder.home.SearchHomeHistoryHeadItemViewHolder
import com.lanrito.bantang.search.viewholder.home.SearchHomeHistoryViewHolder
import com.lanrito.bantang.search.viewholder.home.SearchHomeNormalHeadTitleItemViewHolder
import com.lanrito.bantang.search.viewholder.home.SearchHomeTopBannerViewHolder
import com.lanrito.bantang.search.viewholder.list.content.SearchIngredientListItemViewHolder
import com.lanrito.bantang.search.viewholder.list.content.SearchPriceListTagItemViewHolder
import com.lanrito.bantang.search.viewholder.suggest.SearchSuggestItemViewHolder

/**
 * 搜索页内容列表：搜索首页（banner、历史、热门）、联想词与搜索结果共用
 */
class SearchContentAdapter(private val recTagsListener: SearchPriceListTagItemViewHolder.OnRecTagsListener?) : ExRecyclerMultiAdapter<BaseSearchModel>() {

    /**
     * A null item yields 0. That value matches no BaseSearchModel constant, so the row falls to
     * the empty holder.
     */
    override fun getDataItemViewType(dataPosition: Int): Int {
        return getDataItem(dataPosition)?.getViewType() ?: 0
    }

    override fun onCreateDataViewHolder(parent: ViewGroup, viewType: Int): ExRecyclerBaseViewHolder<*> {
        // Branches are tried top to bottom. For example, SearchRecordCodeBean reports 17 and gets
        // a SearchIngredientListItemViewHolder. Types 1 to 8, such as the price range model's 8,
        // fall to the empty holder here.
        return when (viewType) {
            BaseSearchModel.topBannerViewType() -> SearchHomeTopBannerViewHolder(parent)
            BaseSearchModel.viewTypeHistoryHeadTitle() -> SearchHomeHistoryHeadItemViewHolder(parent)
            BaseSearchModel.viewTypeNormalHeadTitle() -> SearchHomeNormalHeadTitleItemViewHolder(parent)
            // History-list rows and recommend rows share one holder, whose bind takes the item
            // without a cast.
            BaseSearchModel.viewTypeHistoryList(), BaseSearchModel.viewTypeRecommend() -> SearchHomeHistoryViewHolder(parent)
            BaseSearchModel.suggestListViewType() -> SearchSuggestItemViewHolder(parent)
            // Only this holder receives recTagsListener, which may be null.
            BaseSearchModel.VIEW_TYPE_FILTER_CATE -> SearchPriceListTagItemViewHolder(parent, recTagsListener)
            BaseSearchModel.VIEW_TYPE_PRICE_LIST_ITEM -> RelationsViewHolder(parent)
            BaseSearchModel.VIEW_TYPE_INGREDIENT_LIST_ITEM -> SearchIngredientListItemViewHolder(parent)
            else -> ExRecyclerEmptyViewHolder(parent)
        }
    }

    override fun onBindDataViewHolder(holder: ExRecyclerBaseViewHolder<*>, dataPosition: Int) {
        val item = getDataItem(dataPosition) ?: return
        // Each cast must match what the item's getViewType chose. For example, an item reporting
        // 16 must extend BaseStandardBean, as SearchBantangStandardBean does, or the cast throws
        // ClassCastException. Empty holders match no branch and stay unbound.
        when (holder) {
            is SearchHomeTopBannerViewHolder -> holder.invalidateConvertView(item as SearchHomeTopBannerModel)
            is SearchHomeHistoryHeadItemViewHolder -> holder.invalidateConvertView(item as SearchHomeHistoryHeadTitleModel)
            is SearchHomeNormalHeadTitleItemViewHolder -> holder.invalidateConvertView(item as SearchHomeNormalHeadTitleModel)
            is SearchHomeHistoryViewHolder -> holder.invalidateConvertView(item)
            is SearchSuggestItemViewHolder -> holder.invalidateConvertView(item as SuggestItemModel)
            is SearchPriceListTagItemViewHolder -> holder.invalidateConvertView(item as SearchPriceListTagsItemModel)
            is RelationsViewHolder -> holder.invalidateConvertView(item as BaseStandardBean)
            is SearchIngredientListItemViewHolder -> holder.invalidateConvertView(item as SearchRecordCodeBean)
        }
    }
}
