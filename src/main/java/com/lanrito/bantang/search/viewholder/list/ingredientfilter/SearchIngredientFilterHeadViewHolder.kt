/*
 * Shows a heading row in the ingredient filter list by copying the model's title into a single
 * text view each time the row is bound.
 */
package com.lanrito.bantang.search.viewholder.list.ingredientfilter

import android.view.View
import android.view.ViewGroup
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.ex.sdk.android.widget.view.text.ExTextView
import com.lanrito.bantang.search.R
import com.lanrito.bantang.search.model.list.ingredientfilter.SearchIngredientFilterHeadModel

/**
 * 筛选头部标题
 **/
class SearchIngredientFilterHeadViewHolder(parent: ViewGroup) : ExRecyclerBaseViewHolder<SearchIngredientFilterHeadModel>(parent, R.layout.bantang_search_list_ingredient_head_item_layout) {

    private lateinit var headTitle: ExTextView

    override fun onInitConvertView(view: View) {
        headTitle = view.findViewById(R.id.head_title)
    }

    override fun invalidateConvertView(model: SearchIngredientFilterHeadModel) {
        // The view is looked up once in onInitConvertView, so this only reassigns the text when a
        // recycled row is rebound.
        headTitle.text = model.title
    }

}
