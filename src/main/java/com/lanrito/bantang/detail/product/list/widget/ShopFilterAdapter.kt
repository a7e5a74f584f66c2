/*
 * Binds each PlatformPrice to a ShopFilterItemViewHolder and ignores viewType, since there is only
 * one row kind.
 */
package com.lanrito.bantang.detail.product.list.widget

import android.view.ViewGroup
import com.ex.sdk.android.widget.view.list.recycler.core.ExRecyclerMultiAdapter
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.lanrito.bantang.detail.common.bean.PlatformPrice

/**
 * 购买渠道筛选条：每个渠道一个 ShopFilterItemViewHolder
 */
class ShopFilterAdapter : ExRecyclerMultiAdapter<PlatformPrice>() {

    override fun onCreateDataViewHolder(parent: ViewGroup, viewType: Int): ExRecyclerBaseViewHolder<*> {
        return ShopFilterItemViewHolder(parent)
    }

    override fun onBindDataViewHolder(holder: ExRecyclerBaseViewHolder<*>, dataPosition: Int) {
        // A null item at dataPosition leaves the holder unbound. The cast holds because
        // onCreateDataViewHolder only creates ShopFilterItemViewHolder.
        val item = getDataItem(dataPosition) ?: return
        (holder as ShopFilterItemViewHolder).invalidateConvertView(item)
    }
}
