/*
 * Feeds collected shops into a RecyclerView: a non-null ShopInfo gets a swipeable
 * ShopCollectViewHoler wired to the optional swipe listener, and a null one gets an empty holder.
 * swipeClose posts a payload change that onBindViewHolder turns into closing that row's swipe
 * without rebinding it. A full bind closes the swipe first and then shows the shop. Each method
 * first offers its call to a Robust patch through the shared changeQuickRedirect.
 */
package com.lanrito.bantang.page.collect.shop.adapter

import android.view.ViewGroup
import com.ex.sdk.android.widget.view.list.recycler.core.ExRecyclerMultiAdapter
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerEmptyViewHolder
import com.ex.sdk.android.widget.view.swipelayout.ExRvItemViewSwipeHolderBase
import com.ex.sdk.java.utils.collection.CollectionUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.lanrito.bantang.baselib.bean.ShopInfo
import com.lanrito.bantang.page.collect.shop.adapter.vh.ShopCollectViewHoler

/**
 * 店铺收藏Adapter
 */
class ShopCollectAdapter(var swipeViewClickLinstener: ExRvItemViewSwipeHolderBase.SwipeActionListener? = null) : ExRecyclerMultiAdapter<ShopInfo?>() {
    /**
     * Type for ShopInfo rows; 0 marks null items, which get an empty holder instead.
     */
    private val typeShop = 1

    override fun getDataItemViewType(dataPosition: Int): Int {
        // When a Robust patch for this method is loaded, isSupported is true and the patch's
        // result replaces the code below.
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(dataPosition), this, changeQuickRedirect, false, 8448,
                arrayOf(Int::class.java), Int::class.java)
        if (result.isSupported) {
            return result.result as Int
        }
        val shopInfo = getDataItem(dataPosition) as ShopInfo?
        return if (shopInfo == null) 0 else typeShop
    }

    override fun onCreateDataViewHolder(parent: ViewGroup, viewType: Int): ExRecyclerBaseViewHolder<*>? {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(parent, viewType), this, changeQuickRedirect, false, 8449,
                arrayOf(ViewGroup::class.java, Int::class.java), ExRecyclerBaseViewHolder::class.java)
        if (result.isSupported) {
            return result.result as ExRecyclerBaseViewHolder<*>?
        }
        return if (viewType == typeShop) {
            ShopCollectViewHoler(parent).setActionListener(swipeViewClickLinstener) as ExRecyclerBaseViewHolder<*>
        } else {
            ExRecyclerEmptyViewHolder(parent)
        }
    }

    override fun onBindViewHolder(holder: ExRecyclerBaseViewHolder<*>, position: Int, payloads: MutableList<Any>) {
        if (PatchProxy.proxy(arrayOf(holder, position, payloads), this, changeQuickRedirect, false, 8450,
                        arrayOf(ExRecyclerBaseViewHolder::class.java, Int::class.java, MutableList::class.java), Void.TYPE).isSupported) {
            return
        }
        // A non-empty payload, such as the false sent by swipeClose, means only the swipe changed,
        // so the row is closed without rebinding its data.
        if (holder is ShopCollectViewHoler && !CollectionUtils.isEmpty(payloads)) {
            holder.setSwipeOpen(false).restoreSwipeState()
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onBindDataViewHolder(holder: ExRecyclerBaseViewHolder<*>, position: Int) {
        if (PatchProxy.proxy(arrayOf(holder, position), this, changeQuickRedirect, false, 8452,
                        arrayOf(ExRecyclerBaseViewHolder::class.java, Int::class.java), Void.TYPE).isSupported) {
            return
        }
        // The swipe is closed before binding so that a reused holder does not keep another row's
        // open state.
        if (holder is ShopCollectViewHoler) {
            (holder.setSwipeOpen(false) as ShopCollectViewHoler).bindShopInfo(getDataItem(position) as ShopInfo)
        }
    }

    /**
     * 关闭itemview的滑动状态
     * @param position 需要关闭的itemview position
     */
    fun swipeClose(position: Int) {
        if (PatchProxy.proxy(arrayOf(position), this, changeQuickRedirect, false, 8453,
                        arrayOf(Int::class.java), Void.TYPE).isSupported) {
            return
        }
        // Negative positions are ignored; a data position is mapped through toAdapterPosition
        // before the change is posted.
        if (position > -1) {
            notifyItemChanged(toAdapterPosition(position), false)
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
