/*
 * Binds a grid in which every data item gets a ColorTitleViewHolder, whatever its view type.
 */
package com.lanrito.bantang.detail.dialog

import android.view.ViewGroup
import com.ex.sdk.android.widget.view.list.recycler.core.ExRecyclerMultiAdapter
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.lanrito.bantang.baselib.bean.BaseRelationBean

/**
 * 色号选择弹层的网格：每个色号一个 ColorTitleViewHolder
 */
class ColorDetailAdapter : ExRecyclerMultiAdapter<Any>() {

    override fun onCreateDataViewHolder(parent: ViewGroup, viewType: Int): ExRecyclerBaseViewHolder<*> {
        return ColorTitleViewHolder(parent)
    }

    override fun onBindDataViewHolder(holder: ExRecyclerBaseViewHolder<*>, dataPosition: Int) {
        // Items that are not a BaseRelationBean are skipped, so the holder keeps showing its
        // previous content. The cast on the next line holds because every holder comes from
        // onCreateDataViewHolder.
        val item = getDataItem(dataPosition) as? BaseRelationBean ?: return
        (holder as ColorTitleViewHolder).invalidateConvertView(item)
    }
}
