/*
 * Binds a CommonTitle to the cm_title_vh layout. onInitConvertView looks up the views and sets the
 * more button's visibility and click listener once. invalidateConvertView only swaps the text and
 * remembers the bound item. A click passes the view and the item currently bound, which is null
 * before the first bind.
 */
package com.lanrito.bantang.baselib.vh

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.lanrito.bantang.baselib.R
import com.lanrito.bantang.baselib.bean.CommonTitle

/**
 * 分区标题 ViewHolder：标题文字，showMore 时右侧有“更多”，点击回调 OnTitleMoreListener
 */
class TitleViewHolder(parent: ViewGroup, private val showMore: Boolean, private val listener: OnTitleMoreListener?) :
    ExRecyclerBaseViewHolder<CommonTitle>(parent, R.layout.cm_title_vh) {
    private lateinit var tvTitle: TextView
    private lateinit var tvMore: TextView
    /**
     * Updated on each bind, so a recycled holder reports its current title and not an earlier one.
     */
    private var title: CommonTitle? = null

    override fun onInitConvertView(convertView: View) {
        tvTitle = convertView.findViewById(R.id.tvTitle)
        tvMore = convertView.findViewById(R.id.tvMore)
        // showMore is fixed for each holder, so one holder never switches the button between
        // items.
        tvMore.visibility = if (showMore) View.VISIBLE else View.GONE
        tvMore.setOnClickListener { listener?.onMoreClick(it, title) }
    }

    override fun invalidateConvertView(item: CommonTitle) {
        title = item
        tvTitle.text = item.title
    }

    interface OnTitleMoreListener {
        fun onMoreClick(view: View, tagObject: Any?)
    }
}
