/*
 * Holds the state that the scroll listener reads: the item list whose size decides whether the
 * indicator updates, the recycler view that supplies scroll metrics, and the seek bar that shows
 * the position.
 */
package com.lanrito.bantang.baselib.frame.mvp.ui.slidegrid

import android.widget.SeekBar
import com.ex.sdk.android.widget.view.list.recycler.core.ExRecyclerView
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.meituan.robust.ChangeQuickRedirect

class SlideGridUiView<ITEM, V : ExRecyclerBaseViewHolder<*>> {
    internal var mOpers: List<ITEM>? = null
    /**
     * This must be assigned before any scroll callback reads it, or access throws.
     */
    internal lateinit var mRecyclerView: ExRecyclerView
    internal var mSeekBar: SeekBar? = null
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
