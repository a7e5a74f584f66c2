/*
 * Turns collected items into recycler rows. An item with a non-null standard field gets view type
 * 1 and a StandardCollectViewHoler; any other item gets type 0 and an empty holder. Binding fills
 * only the standard holder, passing it the item at that data position.
 */
package com.lanrito.bantang.page.collect.stand.adapter

import android.view.ViewGroup
import com.ex.sdk.android.widget.view.list.recycler.core.ExRecyclerMultiAdapter
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerEmptyViewHolder
import com.lanrito.bantang.page.collect.stand.adapter.vh.StandardCollectViewHoler
import com.lanrito.bantang.page.collect.stand.bean.StandCollectItemBean

/**
 *@desc：标品收藏adapter
 */
class StandCollectAdapter : ExRecyclerMultiAdapter<StandCollectItemBean>() {

    /**
     * View type for items that carry a standard; 0 covers every other item.
     */
    private val TYPE_STANDARD = 0x1

    override fun getDataItemViewType(dataPosition: Int): Int {
        var item: StandCollectItemBean? = getDataItem(dataPosition) as StandCollectItemBean?
        return if (null != item?.standard) TYPE_STANDARD else 0
    }

    override fun onCreateDataViewHolder(parent: ViewGroup, viewType: Int): ExRecyclerBaseViewHolder<*> {
        return when (viewType) {
            TYPE_STANDARD -> StandardCollectViewHoler(parent)
            else -> ExRecyclerEmptyViewHolder(parent)
        }
    }

    override fun onBindDataViewHolder(holder: ExRecyclerBaseViewHolder<*>, dataPosition: Int) {
        when (holder) {
            is StandardCollectViewHoler -> {
                // The non-null cast holds because this holder is only created for type 1, and type
                // 1 is only given to items whose standard field is set.
                val item: StandCollectItemBean = getDataItem(dataPosition) as StandCollectItemBean
                holder.invalidateConvertView(item)
            }
        }
    }
}
