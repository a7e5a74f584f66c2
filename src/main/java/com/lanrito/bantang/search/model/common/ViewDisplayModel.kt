/*
 * Maps an integer target to the visible search screen: 2 means home, 3 means list, and the default
 * 1 matches neither.
 */
package com.lanrito.bantang.search.model.common

/**
 * @描述 当前支持显示界面的Model
 */
class ViewDisplayModel(var target: Int = 1,
                       val userInputText: String = "") {

    /**
     * 首页显示
     */
    fun isShowHomePage(): Boolean {
        return target == 2
    }

    /**
     * 搜索列表页显示
     */
    fun isShowListPage(): Boolean {
        return target == 3
    }

    /**
     * 搜索词以标签显示（列表页）
     */
    fun isSearchWordsShow(): Boolean {
        // Search words show as tags exactly when the list page shows.
        return isShowListPage()
    }
}
