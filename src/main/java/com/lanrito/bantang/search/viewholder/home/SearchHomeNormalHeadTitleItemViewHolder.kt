/*
 * Binds a plain section heading. At creation it finds the title view once, hides the clear-all
 * icon from the shared layout and makes the title fake-bold. After that, each bind only sets the
 * text.
 */
package com.lanrito.bantang.search.viewholder.home

import android.text.TextPaint
import android.view.View
import android.view.ViewGroup
import com.ex.sdk.android.view.ViewUtil
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.ex.sdk.android.widget.view.text.ExTextView
import com.lanrito.bantang.search.R
import com.lanrito.bantang.search.model.home.SearchHomeNormalHeadTitleModel

class SearchHomeNormalHeadTitleItemViewHolder(parent: ViewGroup):
    ExRecyclerBaseViewHolder<SearchHomeNormalHeadTitleModel>(parent,R.layout.bantang_search_home_head_item_layout)
{
    private lateinit var mHeadTitle: ExTextView

    override fun onInitConvertView(convertView: View) {
        mHeadTitle = convertView.findViewById(R.id.head_title)
        // This layout also carries a clear-all icon, and this holder hides it.
        ViewUtil.gone(convertView.findViewById(R.id.iv_clear_all_history))
        val tp: TextPaint = mHeadTitle.paint
        // Fake bold changes the paint itself, so it is set once here and holds for every later
        // bind.
        tp.isFakeBoldText = true
    }

    override fun invalidateConvertView(item: SearchHomeNormalHeadTitleModel) {
        mHeadTitle.text = item.title
    }
}
