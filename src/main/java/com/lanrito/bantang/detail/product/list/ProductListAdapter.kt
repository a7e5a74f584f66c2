/*
 * Feeds a mixed list of product entries and page tips into a multi-type recycler adapter. An
 * item's class, plus the loading flag on tips, picks its view type. That type picks a holder,
 * which is then bound to the same item cast back to its class. The switch methods replace the
 * whole list with one tip item for the empty, network-error or loading state.
 */
package com.lanrito.bantang.detail.product.list

import android.view.ViewGroup
import com.ex.sdk.android.widget.view.list.recycler.core.ExRecyclerMultiAdapter
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerEmptyViewHolder
import com.lanrito.bantang.detail.common.bean.PageTips
import com.lanrito.bantang.detail.common.bean.ProductList
import com.lanrito.bantang.detail.product.list.vh.EmptyViewHolder
import com.lanrito.bantang.detail.product.list.vh.LoadingViewHolder
import com.lanrito.bantang.detail.product.list.vh.ProductListShopViewHolder

/**
 * The listener is handed to each product holder so that its item events reach the caller.
 */
class ProductListAdapter(val listener: ProductAdapterListener) : ExRecyclerMultiAdapter<Any>() {

    override fun getDataItemViewType(position: Int): Int {
        return when (val item = getDataItem(position)) {
            is ProductList -> ITEM_TYPE_PRODUCT
            is PageTips -> {
                // A tip with isLoading true shows the loading row; any other tip shows the empty
                // or error row.
                if (item.isLoading) ITEM_TYPE_LOADING else ITEM_TYPE_TIPS
            }
            else -> -1
        }
    }

    /**
     * Unknown types, such as the -1 given to an unrecognized item, fall back to an empty holder.
     */
    override fun onCreateDataViewHolder(parent: ViewGroup, viewType: Int): ExRecyclerBaseViewHolder<*> {
        return when (viewType) {
            ITEM_TYPE_PRODUCT -> ProductListShopViewHolder(parent, listener)
            ITEM_TYPE_TIPS -> EmptyViewHolder(parent)
            ITEM_TYPE_LOADING -> LoadingViewHolder(parent)
            else -> ExRecyclerEmptyViewHolder(parent)
        }
    }

    override fun onBindDataViewHolder(holder: ExRecyclerBaseViewHolder<*>, dataPosition: Int) {
        when (holder) {
            is ProductListShopViewHolder -> {
                // This cast holds because only ProductList items map to the product type, and so
                // to this holder.
                val shopList = getDataItem(dataPosition) as ProductList
                holder.invalidateConvertView(shopList)
            }
            is EmptyViewHolder -> {
                val pageTips = getDataItem(dataPosition) as PageTips
                holder.invalidateConvertView(pageTips)
            }
            is LoadingViewHolder -> {
                val loadingTips = getDataItem(dataPosition) as PageTips
                holder.invalidateConvertView(loadingTips)
            }
        }
    }

    fun switchEmptyView() {
        clearItems()
        setItems(listOf(PageTips(msg = "暂无购买渠道", isNetErr = false)))
        notifyDataSetChanged()
        // Load-more is switched off so a lone tip row does not start paging; switchLoading leaves
        // that setting unchanged.
        getLoadMoreController().setLoadMoreEnabled(false)
    }

    fun switchNetErrorView() {
        clearItems()
        setItems(listOf(PageTips(msg = "数据获取失败，点击重试", isNetErr = true)))
        notifyDataSetChanged()
        getLoadMoreController().setLoadMoreEnabled(false)
    }

    fun switchLoading() {
        clearItems()
        setItems(listOf(PageTips(isLoading = true)))
        notifyDataSetChanged()
    }

    companion object {
        var ITEM_TYPE_PRODUCT = 1
        var ITEM_TYPE_TIPS = 2
        var ITEM_TYPE_LOADING = 3
    }
}
