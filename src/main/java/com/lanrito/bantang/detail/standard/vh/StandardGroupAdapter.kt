/*
 * Tag-strip adapter over strings. The selected tag name is kept in one field and handed to each
 * TagViewHolder when that holder binds.
 */
package com.lanrito.bantang.detail.standard.vh

import android.view.ViewGroup
import com.ex.sdk.android.widget.view.list.recycler.core.ExRecyclerMultiAdapter
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder

/**
 * 券分组标签条：每个标签一个 TagViewHolder，选中的标签高亮
 */
class StandardGroupAdapter : ExRecyclerMultiAdapter<String>() {
    private var checked: String? = null

    /**
     * Only stores the value, so rows already on screen change only when they are bound again.
     */
    fun updateChecked(checked: String?) {
        this.checked = checked
    }

    /**
     * Null is replaced by an empty list before it is handed on.
     */
    fun setData(list: List<String>?) {
        setItemsAndSize(list ?: ArrayList())
    }

    override fun onCreateDataViewHolder(parent: ViewGroup, viewType: Int): ExRecyclerBaseViewHolder<*> {
        return TagViewHolder(parent)
    }

    override fun onBindDataViewHolder(holder: ExRecyclerBaseViewHolder<*>, dataPosition: Int) {
        val item = getDataItem(dataPosition) ?: return
        (holder as TagViewHolder).setCheckedTag(checked)
        holder.invalidateConvertView(item)
    }
}
