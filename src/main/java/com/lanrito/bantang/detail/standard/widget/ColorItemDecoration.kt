/*
 * Gives each data item in an ExRecyclerView a gap on its left and right and leaves the top and
 * bottom offsets unchanged. A supported PatchProxy result for id 8065 replaces this behaviour.
 */
package com.lanrito.bantang.detail.standard.widget

import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView
import com.ex.sdk.android.widget.view.list.recycler.core.ExRecyclerView
import com.ex.sdk.android.widget.view.list.recycler.decoration.ExRecyclerDecoration
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.ex.sdk.android.utils.density.DensityUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ColorItemDecoration @JvmOverloads constructor(needTopSplit: Boolean = false) : ExRecyclerDecoration() {

    override fun getDataItemOffsets(rect: Rect, viewHolder: ExRecyclerBaseViewHolder<*>?, parent: ExRecyclerView, state: RecyclerView.State) {
        if (PatchProxy.proxy(arrayOf<Any?>(rect, viewHolder, parent, state), this, changeQuickRedirect, false, 8065, arrayOf(Rect::class.java, ExRecyclerBaseViewHolder::class.java, ExRecyclerView::class.java, RecyclerView.State::class.java), Void.TYPE).isSupported) {
            return
        }
        // Both sides get 5 dp, so neighbouring items end up 10 dp apart. At density 2.0 that is 10
        // px per side and 20 px between items.
        rect.right = DensityUtils.dp2px(parent.context, 5f)
        rect.left = rect.right
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
