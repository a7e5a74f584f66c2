/*
 * Turns a list of BaseOperBean entries into brand cells: every position reports view type 0, so
 * onCreateDataViewHolder builds a SlideBrandItemViewHolder and onBindDataViewHolder hands it the
 * entry at that position. Each overridden method first asks the Robust PatchProxy whether an
 * installed patch handles it, and runs its own body only when it does not.
 */
package com.lanrito.bantang.home.viewholder.brand

import android.view.ViewGroup

import com.ex.sdk.android.widget.view.list.recycler.core.ExRecyclerMultiAdapter
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerEmptyViewHolder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.lanrito.bantang.baselib.bean.BaseOperBean

class SlideBrandAdapter : ExRecyclerMultiAdapter<BaseOperBean>() {


    /**
     * ViewHolder创建
     */
    override fun onCreateDataViewHolder(parent: ViewGroup, viewType: Int): ExRecyclerBaseViewHolder<*> {
        // When changeQuickRedirect holds a patch that supports this method, the patch's holder is
        // returned and the normal creation below is skipped.
        val patchProxy: PatchProxyResult = PatchProxy.proxy(arrayOf(parent, viewType), this, changeQuickRedirect, false, 8296, arrayOf(ViewGroup::class.java, Int::class.java), ExRecyclerBaseViewHolder::class.java)
        if (patchProxy.isSupported) {
            return patchProxy.result as ExRecyclerBaseViewHolder<*>
        }

        // getDataItemViewType always gives 0, so any other type falls back to an empty holder.
        return when (viewType) {
            0 -> SlideBrandItemViewHolder(parent)
            else -> ExRecyclerEmptyViewHolder(parent)
        }
    }

    /**
     * ViewHolder绑定数据
     */
    override fun onBindDataViewHolder(holder: ExRecyclerBaseViewHolder<*>, position: Int) {
        val patchProxy: PatchProxyResult = PatchProxy.proxy(arrayOf(holder, position), this, changeQuickRedirect, false, 8297, arrayOf(ExRecyclerBaseViewHolder::class.java, Int::class.java), Void.TYPE)
        if (patchProxy.isSupported) {
            return
        }

        // A missing item at the position is replaced by a new BaseOperBean so the holder never
        // binds null; other holder types are left unbound.
        when (holder) {
            is SlideBrandItemViewHolder -> holder.invalidateConvertView(getDataItem(position) ?: BaseOperBean())
        }
    }

    /**
     * 子项ViewType
     */
    override fun getDataItemViewType(position: Int): Int {
        // Every item uses the same brand layout.
        return 0
    }

    companion object {
        /**
         * Stays null unless a patch is installed; while null, PatchProxy reports the method as
         * unsupported and the normal bodies run.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
