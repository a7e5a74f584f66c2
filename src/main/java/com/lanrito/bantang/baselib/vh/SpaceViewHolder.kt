/*
 * Renders an empty spacer row whose height and background colour both come from the bound Space
 * item. onInitConvertView only performs the PatchProxy check and caches nothing, so all the work
 * happens in invalidateConvertView.
 */
package com.lanrito.bantang.baselib.vh

import android.view.View
import android.view.ViewGroup
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.lanrito.bantang.baselib.R
import com.lanrito.bantang.baselib.bean.cm.Space

/**
 * @desc 空白ViewHolder实现
 */
class SpaceViewHolder(viewGroup: ViewGroup) : ExRecyclerBaseViewHolder<Space>(viewGroup, R.layout.cm_vh_space) {
    override fun onInitConvertView(convertView: View) {
        if (PatchProxy.proxy(arrayOf(convertView), this, changeQuickRedirect, false, 6706, arrayOf(View::class.java), Void.TYPE).isSupported) {
            return
        }

    }

    override fun invalidateConvertView(item: Space) {
        if (PatchProxy.proxy(arrayOf(item), this, changeQuickRedirect, false, 6707, arrayOf(Space::class.java), Void.TYPE).isSupported) {
            return
        }

        // The height is written into the view's existing layout params, so the view must already
        // have params. Each bind overwrites the previous item's height and colour.
        convertView.layoutParams.height = item.height

        convertView.setBackgroundColor(item.backgroundColor)
    }

    companion object {
        @kotlin.jvm.JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }
}
