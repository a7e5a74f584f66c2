/*
 * Shows the search-history header: a bold title and a clear-all-history control. Setup finds both
 * views, turns on fake bold in the title's paint and makes the control visible. Each bind sets the
 * title text and registers the holder as the control's click listener, so taps on it reach this
 * holder's click handling.
 */
package com.lanrito.bantang.search.viewholder.home

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ex.sdk.android.view.ViewUtil
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.ex.sdk.android.widget.view.text.ExTextView
import com.lanrito.bantang.search.R
import com.lanrito.bantang.search.model.home.SearchHomeHistoryHeadTitleModel

/**
 * @description 搜索历史Title头部
 */

class SearchHomeHistoryHeadItemViewHolder(parent: ViewGroup) :
    ExRecyclerBaseViewHolder<SearchHomeHistoryHeadTitleModel>(
            parent,
            R.layout.bantang_search_home_head_item_layout) {
    private lateinit var mHeadTitle: ExTextView
    private lateinit var mIvClearAllHistory: FrameLayout
    override fun onInitConvertView(convertView: View) {
        mHeadTitle = convertView.findViewById(R.id.head_title)
        mHeadTitle.paint.apply {
            this.isFakeBoldText = true
        }
        mIvClearAllHistory = convertView.findViewById(R.id.iv_clear_all_history)
        ViewUtil.show(mIvClearAllHistory)
    }

    override fun invalidateConvertView(item: SearchHomeHistoryHeadTitleModel) {
        mHeadTitle.text = item.title
        // Runs on every bind; setOnClickListener replaces any earlier listener, so rebinding a
        // recycled holder leaves exactly one listener.
        mIvClearAllHistory.setOnClickListener(this)
    }
}
