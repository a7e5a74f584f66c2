/*
 * Feeds operation slots into a recycler list. Every created cell is a HomeSlideOperItemViewHolder
 * given a fixed width that is computed once per adapter, and binding passes each position's
 * BaseOperBean to that holder.
 */
package com.lanrito.bantang.home.viewholder.slide

import android.view.ViewGroup
import com.ex.sdk.android.device.DisplayUtil
import com.ex.sdk.android.resource.DimensUtil
import com.ex.sdk.android.widget.view.list.recycler.core.ExRecyclerMultiAdapter
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.lanrito.bantang.baselib.bean.BaseOperBean
import com.lanrito.bantang.home.AppContextProvider

/**
 * 首页运营位适配器
 *
 */
class HomeSlideOperAdapter : ExRecyclerMultiAdapter<BaseOperBean>() {
    // 一屏展示 5 个运营位，左右共留 20dp 边距
    private val OPER_ITEM_WIDTH = (DisplayUtil.getScreenShortSide(AppContextProvider.getContext()) - DimensUtil.dip2px(AppContextProvider.getContext(), 20f)) / 5

    /**
     * The viewType is ignored. For example, a 1080px short side with 20dp at 3x density gives
     * (1080 - 60) / 5 = 204px per cell.
     */
    override fun onCreateDataViewHolder(parent: ViewGroup, viewType: Int): ExRecyclerBaseViewHolder<*> {
        return HomeSlideOperItemViewHolder(parent, OPER_ITEM_WIDTH)
    }

    override fun onBindDataViewHolder(holder: ExRecyclerBaseViewHolder<*>, dataPosition: Int) {
        // The class must match exactly, so subclasses are not bound, and a null item binds an
        // empty BaseOperBean instead.
        if (holder.javaClass == HomeSlideOperItemViewHolder::class.java) {
            (holder as HomeSlideOperItemViewHolder).invalidateConvertView(getItemData(dataPosition) ?: BaseOperBean())
        }
    }

}
