/*
 * Shows a loading indicator as a list row for a PageTips item. onInitConvertView must run before
 * invalidateConvertView, because glvTips is lateinit and reading it before assignment throws.
 */
package com.lanrito.bantang.detail.product.list.vh

import android.view.View
import android.view.ViewGroup
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.lanrito.bantang.baselib.view.BanTangGlobalLoadingView
import com.lanrito.bantang.detail.common.bean.PageTips
import com.lanrito.bantang.detailpage.R

class LoadingViewHolder(viewGroup: ViewGroup) : ExRecyclerBaseViewHolder<PageTips>(viewGroup, R.layout.detail_vh_loading) {

    companion object {
        /**
         * Robust hotfix hook, read by PatchProxy on each method entry to decide whether a patch
         * takes over the call.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    lateinit var glvTips: BanTangGlobalLoadingView

    override fun onInitConvertView(convertView: View) {
        // When a loaded patch handles this call, isSupported is true and the original body is
        // skipped.
        if (PatchProxy.proxy(arrayOf<Any>(convertView), this, changeQuickRedirect, false, 7577, arrayOf<Class<*>>(View::class.java), Void.TYPE).isSupported) {
            return
        }
        glvTips = convertView.findViewById<BanTangGlobalLoadingView>(R.id.glvTips)
    }

    override fun invalidateConvertView(item: PageTips) {
        if (PatchProxy.proxy(arrayOf<Any>(item), this, changeQuickRedirect, false, 7578, arrayOf<Class<*>>(PageTips::class.java), Void.TYPE).isSupported) {
            return
        }
        // The item's fields are not read, so every bind shows the same loading state.
        glvTips.showLoading()
    }
}
