/*
 * Binds one tag cell in the horizontal strip by loading its picture and setting its name text.
 */
package com.lanrito.bantang.search.viewholder.list.content

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.androidex.imageloader.fresco.FrescoImageView
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.lanrito.bantang.search.R
import com.lanrito.bantang.search.model.list.content.SearchRecTagsItemModel

class SearchRecTagItemViewHolder(parent: ViewGroup) : ExRecyclerBaseViewHolder<SearchRecTagsItemModel>(parent, R.layout.bantang_search_price_list_tag_item_layout) {

    private lateinit var frescoImageView: FrescoImageView
    private lateinit var tvTag: TextView

    override fun onInitConvertView(convertView: View) {
        // The holder itself is set as the click handler for the whole cell, so a tap anywhere on
        // the cell counts, not only on the image or text.
        convertView.setOnClickListener(this)
        frescoImageView = convertView.findViewById(R.id.fivCover)
        tvTag = convertView.findViewById(R.id.tvTag)
    }

    override fun invalidateConvertView(item: SearchRecTagsItemModel) {
        // The picture URI from the model is passed straight to the image view with no fallback.
        frescoImageView.setImageUri(item.pic)
        tvTag.text = item.name
    }
}
