/*
 * Adds an 8dp bottom gap beneath each product shop row of the detail list and leaves every other
 * row's offsets as they are.
 */
package com.lanrito.bantang.detail.product

import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView
import com.ex.sdk.android.core.dimen.DimenValues
import com.ex.sdk.android.widget.view.list.recycler.core.ExRecyclerView
import com.ex.sdk.android.widget.view.list.recycler.decoration.ExRecyclerDecoration
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.lanrito.bantang.detail.product.list.vh.ProductListShopViewHolder

class ProductDetailItemDecoration : ExRecyclerDecoration() {

    override fun getDataItemOffsets(outRect: Rect, viewHolder: ExRecyclerBaseViewHolder<*>?, parent: ExRecyclerView, state: RecyclerView.State) {
        // Other holder types, and a null holder, skip this branch, so tip and loading rows get no
        // extra spacing here.
        if (viewHolder is ProductListShopViewHolder) {
            outRect.bottom = DimenValues.DP_8
        }
    }
}
