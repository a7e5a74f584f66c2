/*
 * Adds spacing around list items based on the type of each item's view holder, checking types in
 * order and stopping at the first match. Section-like holders get 8dp above, shop product rows get
 * 8dp below, and relation cells in a two-column grid get a thin gutter. Any other holder gets no
 * offset here. A registered patch can take over the whole calculation through changeQuickRedirect.
 */
package com.lanrito.bantang.detail.standard

import android.graphics.Rect
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ex.sdk.android.resource.DimensUtil
import com.ex.sdk.android.widget.view.list.recycler.core.ExRecyclerView
import com.ex.sdk.android.widget.view.list.recycler.decoration.ExRecyclerDecoration
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.lanrito.bantang.baselib.vh.RelationsViewHolder
import com.lanrito.bantang.baselib.vh.TitleViewHolder
import com.lanrito.bantang.detail.common.vh.OperViewHolder
import com.lanrito.bantang.detail.product.list.vh.ProductListShopViewHolder
import com.lanrito.bantang.detail.standard.vh.BrandViewHolder
import com.lanrito.bantang.detail.standard.vh.RecordIngredientViewHolder

/**
 * 标准品详情页列表项的间距
 */
class StandardItemDecoration: ExRecyclerDecoration() {
    override fun getDataItemOffsets(outRect : Rect, viewHolder : ExRecyclerBaseViewHolder<*>?, parent : ExRecyclerView, state : RecyclerView.State) {
        val patch = PatchProxy.proxy(arrayOf(outRect, viewHolder, parent, state), this, changeQuickRedirect, false, 7925, arrayOf(Rect::class.java, ExRecyclerBaseViewHolder::class.java, ExRecyclerView::class.java, RecyclerView.State::class.java), Void.TYPE)
        if (patch.isSupported) {
            return
        }
        if (viewHolder is TitleViewHolder || viewHolder is RecordIngredientViewHolder || viewHolder is BrandViewHolder || viewHolder is OperViewHolder) {
            outRect.top = DimensUtil.dip2px(parent.context, 8.0f)
            return
        }
        if (viewHolder is ProductListShopViewHolder) {
            outRect.bottom = DimensUtil.dip2px(parent.context, 8.0f)
            return
        }
        if (viewHolder is RelationsViewHolder) {
            // This cast requires the list to use a GridLayoutManager; with any other layout
            // manager it throws.
            val lp = viewHolder.convertView.layoutParams as GridLayoutManager.LayoutParams
            // These values are raw pixels, not dp. The left cell keeps 1px on its right and the
            // right cell 1px on its left, leaving a 2px gap between the columns, and each cell
            // gets 2px above. Span indices other than 0 and 1 get no offset.
            when (lp.spanIndex) {
                0 -> {
                    outRect.right = 1
                    outRect.top = 2
                    return
                }
                1 -> {
                    outRect.left = 1
                    outRect.top = 2
                    return
                }
            }
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }


}
