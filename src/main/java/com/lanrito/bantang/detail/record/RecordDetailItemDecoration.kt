/*
 * Adds an 8dp top gap above every title row in the list and leaves all other rows without an
 * offset.
 */
package com.lanrito.bantang.detail.record

import android.graphics.Rect

import androidx.recyclerview.widget.RecyclerView

import com.ex.sdk.android.resource.DimensUtil
import com.ex.sdk.android.widget.view.list.recycler.core.ExRecyclerView
import com.ex.sdk.android.widget.view.list.recycler.decoration.ExRecyclerDecoration
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.lanrito.bantang.baselib.vh.TitleViewHolder

class RecordDetailItemDecoration : ExRecyclerDecoration() {

    override fun getDataItemOffsets(outRect: Rect, viewHolder: ExRecyclerBaseViewHolder<*>?, parent: ExRecyclerView, state: RecyclerView.State) {
        // A null holder fails this check, so it gets no offset, and the gap is converted to pixels
        // for the parent's density.
        if (viewHolder is TitleViewHolder) {
            outRect.top = DimensUtil.dip2px(parent.context, 8F)
        }
    }
}
