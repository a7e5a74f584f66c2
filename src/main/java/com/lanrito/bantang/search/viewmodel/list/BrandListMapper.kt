/*
 * Acts as an RxJava map step that turns loaded brand items into a brand list model.
 */
package com.lanrito.bantang.search.viewmodel.list

import com.lanrito.bantang.search.model.list.brand.SearchBrandItemModel
import com.lanrito.bantang.search.model.list.brand.SearchBrandListModel

import io.reactivex.functions.Function

/**
 * Wraps the loaded brand items in a [SearchBrandListModel].
 */
object BrandListMapper : Function<MutableList<SearchBrandItemModel>, SearchBrandListModel> {
    override fun apply(list: MutableList<SearchBrandItemModel>): SearchBrandListModel {
        return buildBrandListModel(list)
    }

    private fun buildBrandListModel(list: MutableList<SearchBrandItemModel>): SearchBrandListModel {
        // Whether a tail option is added is decided inside the model's append call, and apply
        // returns whatever that call returns.
        return SearchBrandListModel(list).appendMoreOptionToTailIfNeed()
    }
}
