/*
 * Shows one tip row with PageTips.msg. The holder is registered as the row's click listener, and
 * invalidateConvertView makes the row clickable only for error tips, so plain empty tips ignore
 * taps.
 */
package com.lanrito.bantang.detail.product.list.vh

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.lanrito.bantang.detail.common.bean.PageTips
import com.lanrito.bantang.detailpage.R

/**
 * 列表提示行：无数据或网络错误（可点击重试）
 */
class EmptyViewHolder(parent: ViewGroup) : ExRecyclerBaseViewHolder<PageTips>(parent, R.layout.detail_vh_empty) {
    private lateinit var tvTips: TextView

    override fun onInitConvertView(convertView: View) {
        convertView.setOnClickListener(this)
        tvTips = convertView.findViewById(R.id.tvTips)
    }

    override fun invalidateConvertView(item: PageTips) {
        tvTips.text = item.msg
        // This is set on every bind because holders are recycled. A row reused from an error tip
        // would otherwise stay clickable.
        convertView.isClickable = item.isError()
    }
}
