/*
 * Adds a margin around each data item of an ExRecyclerView: 7 dp on the left, top and right, and 4
 * dp below.
 */
package com.lanrito.bantang.detail.dialog

import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView
import com.ex.sdk.android.utils.density.DensityUtils
import com.ex.sdk.android.widget.view.list.recycler.core.ExRecyclerView
import com.ex.sdk.android.widget.view.list.recycler.decoration.ExRecyclerDecoration
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder

/**
 * ExRecyclerView间距
 *
 */
class DialogColorItemDecoration  : ExRecyclerDecoration() {
    /**
     * 获取Item间隔
     */
    override fun getDataItemOffsets(
        outRect: Rect,
        viewHolder: ExRecyclerBaseViewHolder<*>?,
        mRvParent: ExRecyclerView,
        state: RecyclerView.State
    ) {
        // On a density-3 screen 7 dp becomes about 21 px, and adjacent offsets add, so items sit
        // about 14 dp apart across and 11 dp apart vertically.
        outRect.left = DensityUtils.dp2px(mRvParent.context, 7.0f)
        outRect.top = DensityUtils.dp2px(mRvParent.context, 7.0f)
        outRect.right = DensityUtils.dp2px(mRvParent.context, 7.0f)
        outRect.bottom = DensityUtils.dp2px(mRvParent.context, 4.0f)
    }
}
