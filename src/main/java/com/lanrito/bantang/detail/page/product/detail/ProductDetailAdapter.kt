/*
 * A RecyclerView multi-type adapter whose holder factory returns an empty view holder for every
 * view type, and whose bind step does nothing for any position.
 */
package com.lanrito.bantang.detail.page.product.detail

import android.view.ViewGroup
import com.ex.sdk.android.widget.view.list.recycler.core.ExRecyclerMultiAdapter
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerEmptyViewHolder

class ProductDetailAdapter : ExRecyclerMultiAdapter<Any>() {
    override fun onCreateDataViewHolder(parent: ViewGroup, viewType: Int): ExRecyclerBaseViewHolder<*> = when (viewType) {
        itemTypeEmpty -> ExRecyclerEmptyViewHolder(parent)
        else -> ExRecyclerEmptyViewHolder(parent)
    }

    override fun onBindDataViewHolder(holder: ExRecyclerBaseViewHolder<*>, dataPosition: Int) {

    }


    companion object {
        /**
         * Matched against viewType in onCreateDataViewHolder; both branches there build the same
         * holder, so this value changes nothing.
         */
        private var itemTypeEmpty = 1
    }
}
