/*
 * Wraps a mutable list of history entries as one search row that reports its history-list view
 * type and whether it holds any entries.
 */
package com.lanrito.bantang.search.model.home

import com.lanrito.bantang.search.model.BaseSearchModel

/**
 * @描述 搜索历史记录Model
 */
open class SearchHistoryListModel(searchHistoryList:MutableList<SearchHistoryItemModel> = arrayListOf()): BaseSearchModel {

    /**
     * 历史记录数据源
     */
    var searchHistoryList = searchHistoryList
        set(value) {
            // Only swaps the list reference, with no extra work.
            field = value
        }

    /**
     * 判断历史记录数据是否已经空
     */
    fun isEmptySearchHistory(): Boolean {
        return searchHistoryList.isEmpty()
    }


    override fun getViewType(): Int {
        return BaseSearchModel.viewTypeHistoryList()
    }
}
