/*
 * Binds an index entry of the all-brand list to a single text view that shows the entry's name,
 * finding the view once at setup and reusing it on every bind.
 */
package com.lanrito.bantang.search.viewholder.allbrand

import android.view.View
import android.view.ViewGroup
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.ex.sdk.android.widget.view.text.ExTextView
import com.lanrito.bantang.search.R
import com.lanrito.bantang.search.model.list.brand.SearchBrandItemIndexModel

class SearchAllBrandItemIndexViewHolder(parent: ViewGroup) :
    ExRecyclerBaseViewHolder<SearchBrandItemIndexModel>(
            parent,
            R.layout.bantang_search_all_brand_index_item_layout) {

    /**
     * Assigned in onInitConvertView; as a lateinit field, reading it before that call throws.
     */
    private lateinit var mIndexChar: ExTextView

    override fun onInitConvertView(convertView: View) {
        mIndexChar = convertView.findViewById(R.id.index_char)
    }

    override fun invalidateConvertView(item: SearchBrandItemIndexModel) {
        mIndexChar.text = item.name
    }
}
