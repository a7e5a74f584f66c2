/*
 * Lays out a three-column ingredient filter grid. Header rows get a 19dp top gap. Item cells get a
 * 9dp top gap plus left and right insets worked out per column, so that each cell plus its insets
 * spans a third of the screen's short side. Other view holders keep the offsets from the base
 * call.
 */
package com.lanrito.bantang.search.decoration

import android.graphics.Rect
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ex.sdk.android.device.DisplayUtil
import com.ex.sdk.android.resource.DimensUtil
import com.ex.sdk.android.widget.view.list.recycler.core.ExRecyclerView
import com.ex.sdk.android.widget.view.list.recycler.decoration.ExRecyclerDecoration
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.lanrito.bantang.search.SearchApplicationDelegate
import com.lanrito.bantang.search.viewholder.list.ingredientfilter.SearchIngredientFilterHeadViewHolder
import com.lanrito.bantang.search.viewholder.list.ingredientfilter.SearchIngredientFilterItemViewHolder

class SearchIngredientFilterItemDecoration : ExRecyclerDecoration() {

    override fun getDataItemOffsets(outRect: Rect?, viewHolder: ExRecyclerBaseViewHolder<*>?, parentRecyclerView: ExRecyclerView?, state: RecyclerView.State?) {
        super.getDataItemOffsets(outRect, viewHolder, parentRecyclerView, state)
        when (viewHolder) {
            is SearchIngredientFilterItemViewHolder -> {
                outRect?.top = DimensUtil.dip2px(SearchApplicationDelegate.getAppContext(), 9f)
                val lp = viewHolder.convertView.layoutParams as GridLayoutManager.LayoutParams
                // Each of the three columns gets a third of the screen; the gaps are split between neighbours
                val average = DisplayUtil.getScreenShortSide(SearchApplicationDelegate.getAppContext()) / 3
                // Example with average 360, itemWidth 300, itemSideWidth 24 and itemBetweenWidth
                // 66: first column 24/36, middle 30/30, end 36/24. Each cell then totals 360, and
                // both inner gaps are 66. The second gap equals itemBetweenWidth only when three
                // item widths, two side widths and two between widths add up to three averages.
                val firstLp = viewHolder.itemSideWidth
                val firstRp = average - firstLp - viewHolder.itemWidth
                val middleLp = viewHolder.itemBetweenWidth - firstRp
                val middleRp = average - viewHolder.itemWidth - middleLp
                val endRp = viewHolder.itemSideWidth
                val endLp = average - endRp - viewHolder.itemWidth
                // Any span index from 2 upward takes the end-column insets.
                when (lp.spanIndex) {
                    0 -> {
                        outRect?.left = firstLp
                        outRect?.right = firstRp
                    }
                    1 -> {
                        outRect?.left = middleLp
                        outRect?.right = middleRp
                    }
                    else -> {
                        outRect?.left = endLp
                        outRect?.right = endRp
                    }
                }
            }
            is SearchIngredientFilterHeadViewHolder -> {
                outRect?.top = DimensUtil.dip2px(SearchApplicationDelegate.getAppContext(), 19f)
            }
        }

    }
}
