/*
 * Spaces list items by data position: the first item gets an 18dp outer left inset, the last item
 * an 18dp outer right inset, and each gap between items is a 12dp right inset on the earlier item.
 */
package com.lanrito.bantang.search.decoration

import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView
import com.ex.sdk.android.resource.DimensUtil
import com.ex.sdk.android.widget.view.list.recycler.core.ExRecyclerView
import com.ex.sdk.android.widget.view.list.recycler.decoration.ExRecyclerDecoration
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.lanrito.bantang.search.SearchApplicationDelegate

class SearchMatchColorItemDecoration : ExRecyclerDecoration() {
    /**
     * Both insets are converted once, when the decoration is built, so the app context must be
     * ready by then.
     */
    private val sideDecoration = DimensUtil.dip2px(SearchApplicationDelegate.getAppContext(), 18f)
    private val spaceDecoration = DimensUtil.dip2px(SearchApplicationDelegate.getAppContext(), 12f)

    override fun getDataItemOffsets(outRect: Rect?, viewHolder: ExRecyclerBaseViewHolder<*>?, parentRecyclerView: ExRecyclerView?, state: RecyclerView.State?) {
        super.getDataItemOffsets(outRect, viewHolder, parentRecyclerView, state)
        if (null != viewHolder) {
            val position = viewHolder.getDataPosition()
            val childCount = parentRecyclerView?.getExAdapterDataItemCount() ?: 0
            // Position 0 is tested first, so a single-item list gets the first-item insets with no
            // 18dp right side. With a null parent, childCount - 1 is -1, so the last item falls to
            // the else branch.
            when (position) {
                0 -> {
                    outRect?.left = sideDecoration
                    outRect?.right = spaceDecoration
                }
                childCount - 1 -> {
                    outRect?.right = sideDecoration
                }
                else -> {
                    outRect?.right = spaceDecoration
                }
            }
        }
    }
}
