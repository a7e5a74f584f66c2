/*
 * Shows a single string in a text row. onInitConvertView caches the tvText view and registers the
 * holder as the row's click listener. invalidateConvertView then writes the bound string into that
 * view, so it depends on the lookup having run first.
 */
package com.lanrito.bantang.baselib.vh

import android.view.View
import com.ex.sdk.android.frame.view.JzydTextView
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.lanrito.bantang.baselib.R

/**
 * 文字描述item ViewHolder
 */
class TextViewHolder protected constructor() : ExRecyclerBaseViewHolder<String>(null) {
    /**
     * Set only in onInitConvertView; because it is lateinit, binding before that call throws
     * instead of silently skipping the text.
     */
    private lateinit var text: JzydTextView

    override fun onInitConvertView(convertView: View) {
        if (PatchProxy.proxy(arrayOf(convertView), this, changeQuickRedirect, false, 6709, arrayOf(View::class.java), Void.TYPE).isSupported) {
            return
        }
        convertView.setOnClickListener(this)
        text = convertView.findViewById(R.id.tvText)
    }

    override fun invalidateConvertView(item: String) {
        if (PatchProxy.proxy(arrayOf(item), this, changeQuickRedirect, false, 6710, arrayOf(String::class.java), Void.TYPE).isSupported) {
            return
        }
        text.setText(item)
    }

    companion object {
        @kotlin.jvm.JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }
}
