/*
 * Adapter over DetailStandardBean items that builds every row as a SimilarRelationViewHolder,
 * whatever the view type.
 */
package com.lanrito.bantang.detail.standard.vh

import android.view.ViewGroup
import com.ex.sdk.android.widget.view.list.recycler.core.ExRecyclerMultiAdapter
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.lanrito.bantang.detail.standard.bean.DetailStandardBean

/**
 * 同类体验的横向单品列表
 */
class SimilarAdapter : ExRecyclerMultiAdapter<DetailStandardBean>() {

    override fun onCreateDataViewHolder(parent: ViewGroup, viewType: Int): ExRecyclerBaseViewHolder<*> {
        return SimilarRelationViewHolder(parent)
    }

    /**
     * Holders always come from onCreateDataViewHolder, so the cast holds. A null item skips
     * binding, and the row keeps what it showed before.
     */
    override fun onBindDataViewHolder(holder: ExRecyclerBaseViewHolder<*>, dataPosition: Int) {
        val item = getDataItem(dataPosition) ?: return
        (holder as SimilarRelationViewHolder).invalidateConvertView(item)
    }
}
