/*
 * Single-type adapter: every tag gets a SearchRecTagItemViewHolder, bound with its
 * SearchRecTagsItemModel. The holder type is fixed by the generic parameter, so no cast is needed.
 */
package com.lanrito.bantang.search.adapter

import android.view.ViewGroup
import com.ex.sdk.android.widget.view.list.recycler.core.ExRecyclerBaseAdapter
import com.lanrito.bantang.search.model.list.content.SearchRecTagsItemModel
import com.lanrito.bantang.search.viewholder.list.content.SearchRecTagItemViewHolder

/**
 * 横向推荐标签（品牌、分类）
 */
class SearchRecTagItemAdapter : ExRecyclerBaseAdapter<SearchRecTagsItemModel, SearchRecTagItemViewHolder>() {

    override fun onCreateDataViewHolder(parent: ViewGroup, viewType: Int): SearchRecTagItemViewHolder {
        return SearchRecTagItemViewHolder(parent)
    }

    override fun onBindDataViewHolder(holder: SearchRecTagItemViewHolder, dataPosition: Int) {
        // A null item leaves the holder unbound, so it keeps whatever it showed before.
        getItem(dataPosition)?.let { holder.invalidateConvertView(it) }
    }
}
