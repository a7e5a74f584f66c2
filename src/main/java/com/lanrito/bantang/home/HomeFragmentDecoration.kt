/*
 * Sets item spacing for the home list by view type and holder class, running once per child when
 * RecyclerView asks for offsets. Some spacing depends on the item just above, read through the
 * parent's adapter view type, and the grid items are split by span column. Operation slides get no
 * offset here; instead their holder is told whether to show its own bottom space.
 */
package com.lanrito.bantang.home

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ex.sdk.android.utils.density.DensityUtils
import com.ex.sdk.android.widget.view.list.recycler.core.ExRecyclerView
import com.ex.sdk.android.widget.view.list.recycler.decoration.ExRecyclerDecoration
import com.lanrito.bantang.baselib.vh.RelationsViewHolder
import com.lanrito.bantang.home.viewholder.HomeRecTitleViewHolder
import com.lanrito.bantang.home.viewholder.slide.HomeSlideOperViewHolder
import com.lanrito.bantang.home.viewholder.tab.HomeTabViewHolder

class HomeFragmentDecoration : ExRecyclerDecoration() {

    override fun applyItemOffsets(itemView: Rect, view: View, parent: ExRecyclerView, state: RecyclerView.State) {
        val viewHolder = parent.getChildViewHolder(view)
        val itemViewType = viewHolder.itemViewType
        // Type 6 is the brand slide in the home adapter; it gets an 8dp top gap unless the item
        // above has type 5.
        if (itemViewType == 6) {
            val exAdapterItemViewTypePos = parent.getExAdapterItemViewType(viewHolder.adapterPosition - 1)
            if (exAdapterItemViewTypePos != 5) {
                itemView.top = ITEM_SPLIT_8
            }
        } else if (viewHolder is HomeRecTitleViewHolder
                || viewHolder is HomeTabViewHolder) {
            itemView.top = ITEM_SPLIT_8
        } else if (viewHolder is HomeSlideOperViewHolder) {
            // Consecutive operation slides: only a slide directly under another type-1 item shows
            // its bottom space.
            val exAdapterItemViewTypePos = parent.getExAdapterItemViewType(viewHolder.adapterPosition - 1)
            if (exAdapterItemViewTypePos == 1) {
                viewHolder.setVisibleBottomSpace(true)
            } else {
                viewHolder.setVisibleBottomSpace(false)
            }
        } else if (viewHolder is RelationsViewHolder) {
            // Grid cells: column 0 gets 1px on its right and column 1 gets 1px on its left, making
            // a 2px middle gutter, plus a 2px top gap. Values are raw pixels, not dp.
            val layoutParams = viewHolder.convertView.layoutParams as GridLayoutManager.LayoutParams
            val spanIndex = layoutParams.spanIndex
            when (spanIndex) {
                0 -> {
                    itemView.right = 1
                    itemView.top = 2
                }
                1 -> {
                    itemView.left = 1
                    itemView.top = 2
                }
            }
        }
    }

    companion object {
        /**
         * Converted from 8dp to pixels once, when the companion is first loaded.
         */
        val ITEM_SPLIT_8 = DensityUtils.dip2px(AppContextProvider.getContext(), 8f)
    }


}
