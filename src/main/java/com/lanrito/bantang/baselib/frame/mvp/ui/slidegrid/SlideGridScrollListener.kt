/*
 * Makes a SeekBar act as a horizontal scroll indicator for the slide grid's RecyclerView. It reads
 * the item list, the recycler and the seek bar from a shared SlideGridUiView. On each scroll it
 * sets the bar's range, thumb width and progress from the recycler's horizontal scroll metrics.
 * Both callbacks first ask PatchProxy whether a replacement handled the call, and return early if
 * it did.
 */
package com.lanrito.bantang.baselib.frame.mvp.ui.slidegrid

import android.graphics.drawable.GradientDrawable
import androidx.recyclerview.widget.RecyclerView
import com.ex.sdk.java.utils.collection.CollectionUtils
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * Keeps the seek bar in step with the horizontal scroll position of the list.
 */
class SlideGridScrollListener<ITEM, V : ExRecyclerBaseViewHolder<*>>(private val uiView: SlideGridUiView<ITEM, V>) : RecyclerView.OnScrollListener() {
    override fun onScrolled(
        recyclerView: RecyclerView,
        dx: Int,
        dy: Int
    ) {
        if (PatchProxy.proxy(arrayOf(recyclerView, dx, dy), this, changeQuickRedirect, false, 5825, arrayOf(RecyclerView::class.java, Integer.TYPE, Integer.TYPE), Void.TYPE).isSupported) {
            return
        }
        super.onScrolled(recyclerView, dx, dy)
        // Only lists of more than ten items update the indicator; smaller lists leave the seek bar
        // as it is.
        if (CollectionUtils.size(this.uiView.mOpers) <= 10) {
            return
        }

        val computeHorizontalScrollExtent: Int =
            this.uiView.mRecyclerView.computeHorizontalScrollExtent()
        val computeHorizontalScrollRange: Int =
            this.uiView.mRecyclerView.computeHorizontalScrollRange()
        val computeHorizontalScrollOffset: Int =
            this.uiView.mRecyclerView.computeHorizontalScrollOffset()

        // Max is the scrollable distance, so a progress equal to the offset reaches max at the
        // right end; range 2000 and extent 500 give a max of 1500.
        uiView.mSeekBar!!.max = computeHorizontalScrollRange - computeHorizontalScrollExtent
        ((this.uiView.mSeekBar!!.thumb) as GradientDrawable).apply {
            // The thumb width is the bar's width scaled by the visible fraction, so a 1000px bar
            // with extent 500 of range 2000 gets a 250px thumb that is 5px tall.
            setSize(
                ((this@SlideGridScrollListener.uiView.mSeekBar!!.measuredWidth * (computeHorizontalScrollExtent.toDouble() / computeHorizontalScrollRange.toDouble())).toInt()),
                5
            )
        }
        // A zero horizontal delta puts the thumb back at the start instead of at the offset.
        if (dx == 0) {
            this.uiView.mSeekBar!!.progress = 0
        } else {
            this.uiView.mSeekBar!!.progress = computeHorizontalScrollOffset
        }
    }

    override fun onScrollStateChanged(
        recyclerView: RecyclerView,
        newState: Int
    ) {
        if (PatchProxy.proxy(arrayOf(recyclerView, newState), this, changeQuickRedirect, false, 5826, arrayOf(RecyclerView::class.java, Integer.TYPE), Void.TYPE).isSupported) {
            return
        }
        super.onScrollStateChanged(recyclerView, newState)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }

}
