/*
 * Carries no data and only reports view type 8, marking where the price range row goes.
 */
package com.lanrito.bantang.search.model.list.ingredientfilter

import com.lanrito.bantang.search.model.BaseSearchModel

/**
 * 筛选抽屉中的价格区间输入
 */
class SearchIngredientFilterPriceRangeModel : BaseSearchModel {
    override fun getViewType(): Int = BaseSearchModel.VIEW_TYPE_FILTER_PRICE_RANGE
}
