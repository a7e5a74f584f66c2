/*
 * Plugs into an RxJava chain as a map step that reduces a search list model to its items.
 */
package com.lanrito.bantang.search.viewmodel.list

import com.lanrito.bantang.search.model.BaseSearchModel
import com.lanrito.bantang.search.model.list.content.MainSearchListModel

import io.reactivex.functions.Function

/**
 * Takes the item list out of a [MainSearchListModel].
 */
object SearchPageItemsExtractor : Function<MainSearchListModel, MutableList<BaseSearchModel>> {
    override fun apply(model: MainSearchListModel): MutableList<BaseSearchModel> {
        return extractItems(model)
    }

    private fun extractItems(model: MainSearchListModel): MutableList<BaseSearchModel> {
        // The items property is returned as is, with nothing filtered or reordered on the way.
        return model.items
    }
}
