/*
 * An abstract adapter base that only fixes ExRecyclerBaseAdapter's item and view holder type
 * parameters for slide grids, adding no behaviour of its own.
 */
package com.lanrito.bantang.baselib.frame.mvp.ui.slidegrid

import com.ex.sdk.android.widget.view.list.recycler.core.ExRecyclerBaseAdapter
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder

abstract class SlideGridAdapter<ITEM, VIEW_HOLDER : ExRecyclerBaseViewHolder<*>> :
    ExRecyclerBaseAdapter<ITEM, VIEW_HOLDER>() {

    companion object
}
