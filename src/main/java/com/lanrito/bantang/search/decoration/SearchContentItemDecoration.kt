/*
 * Adds spacing to search content list items after the base decoration has filled the offsets,
 * choosing insets by view holder type: relation cells in a grid get small gaps by column, and
 * recommended tag items get dp10 padding.
 */
package com.lanrito.bantang.search.decoration

import android.graphics.Rect
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ex.sdk.android.core.dimen.DimenValues
import com.ex.sdk.android.widget.view.list.recycler.core.ExRecyclerView
import com.ex.sdk.android.widget.view.list.recycler.decoration.ExRecyclerDecoration
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.lanrito.bantang.baselib.vh.RelationsViewHolder
import com.lanrito.bantang.search.viewholder.list.content.SearchRecTagItemViewHolder

class SearchContentItemDecoration : ExRecyclerDecoration() {

    override fun getDataItemOffsets(outRect: Rect?, viewHolder: ExRecyclerBaseViewHolder<*>?, parentRecyclerView: ExRecyclerView?, state: RecyclerView.State?) {
        super.getDataItemOffsets(outRect, viewHolder, parentRecyclerView, state)
        if (viewHolder is RelationsViewHolder) {
            // The cast throws if the list is not laid out by a GridLayoutManager.
            val lp = viewHolder.convertView.layoutParams as GridLayoutManager.LayoutParams
            // Only span indexes 0 and 3 change; other columns keep what the base call set, and the
            // values 2 and 1 are raw pixels, not dp.
            when (lp.spanIndex) {
                0 -> {
                    outRect?.top = 2
                    outRect?.right = 1
                }
                3 -> {
                    outRect?.top = 2
                    outRect?.left = 1
                }
            }
        } else if (viewHolder is SearchRecTagItemViewHolder) {
            // Only the first tag gets a left inset, so every gap between tags is a single right
            // inset.
            if (viewHolder.getDataPosition() == 0) {
                outRect?.left = DimenValues.dp10
            }
            outRect?.right = DimenValues.dp10
            outRect?.top = DimenValues.dp10
            outRect?.bottom = DimenValues.dp10

        }
    }
}
