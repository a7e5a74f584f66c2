/*
 * Holds one search-history entry, with equality and hash based on title and tabIndex.
 */
package com.lanrito.bantang.search.model.home

import com.lanrito.bantang.search.model.BaseSearchModel

/**
 * @描述 搜索历史记录单独的每个条目Model
 */
class SearchHistoryItemModel(val title:String = "", val selected:Boolean = false, val tabIndex:Int = 0): BaseSearchModel {

    // selected is deliberately not part of equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // An exact class check means a subclass instance never equals this one.
        if (javaClass != other?.javaClass) return false
        other as SearchHistoryItemModel
        if (title != other.title) return false
        if (tabIndex != other.tabIndex) return false

        return true
    }

    override fun hashCode(): Int {
        // Summing keeps equal entries hashing alike, so "ab" at tab 0 and at tab 1 hash one apart.
        return title.hashCode() + tabIndex
    }

    override fun getViewType(): Int {
        // A fixed -1, not taken from BaseSearchModel.
        return -1
    }
}
