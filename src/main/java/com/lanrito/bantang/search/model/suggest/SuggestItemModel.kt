/*
 * One row of the suggestion list: the typed prefix, the full suggested word and its stid, shown
 * with the suggestion list view type.
 */
package com.lanrito.bantang.search.model.suggest

import com.lanrito.bantang.search.model.BaseSearchModel

/**
 * 一条联想词，inputWord为用户已输入的部分
 */
class SuggestItemModel(val inputWord: String, val word: String, val stid: String) : BaseSearchModel {
    override fun getViewType(): Int = BaseSearchModel.suggestListViewType()
}
