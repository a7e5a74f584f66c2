/*
 * Filter option with view type 7. isRisk is true only when focus equals 1, so focus 0 or any other
 * value counts as not risk. selected starts false and is changed by callers.
 */
package com.lanrito.bantang.search.model.list.ingredientfilter

import com.lanrito.bantang.search.model.BaseSearchModel

/**
 * 成分筛选项
 *
 * @param focus 0 功效成分（含有），thiRiskFocusValue() 安全风险成分（不含）
 */
class SearchIngredientFilterItemModel(val title: String = "", val id: Int = 0, val focus: Int = 0) : BaseSearchModel {
    var selected: Boolean = false

    fun isRisk(): Boolean = focus == thiRiskFocusValue()

    override fun getViewType(): Int = BaseSearchModel.VIEW_TYPE_INGREDIENT_FILTER_ITEM

    companion object {
        fun thiRiskFocusValue(): Int = 1
    }
}
