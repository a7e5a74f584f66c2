/*
 * Holds the filter bar's selection in one mutable OptionalModel and republishes that same instance
 * through LiveData after each change. The select methods keep the three sort choices
 * (comprehensive, sales and price) mutually exclusive. The brand, category, ingredient and
 * complex-sort flags are independent toggles. updateOptional writes without publishing, and reset
 * restores the defaults and publishes.
 */
package com.lanrito.bantang.search.viewmodel.list

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel

/**
 * 筛选栏的选中状态：比价格tab的综合/销量/价格升降序/筛选，查成分tab的排序/品牌/分类/成分
 */
class SearchOptionalViewModel : ViewModel() {

    /**
     * Every observer receives this one instance, so reading it later shows later changes, not the
     * state at dispatch.
     */
    class OptionalModel {
        var complexSortSelected = false
        var brandSelected = false
        var categorySelected = false
        var ingredientFilterSelected = false
        internal var comprehensive = true
        internal var sales = false
        /** 0 未按价格排序，1 升序，2 降序 */
        internal var priceSort = 0
        internal var filter = false

        fun comprehensiveSelected(): Boolean = comprehensive
        fun salesSelected(): Boolean = sales
        fun priceSelected(): Boolean = priceSort != 0
        fun priceSortType(): Int = priceSort
        fun filterSelected(): Boolean = filter
    }

    private val optionalModel = OptionalModel()
    private val optionalLiveData = MediatorLiveData<OptionalModel>()

    fun bindOptionalObserver(): MediatorLiveData<OptionalModel> = optionalLiveData

    private fun notifyChanged() {
        // LiveData's setValue dispatches even when the same object is set again, which lets an
        // in-place change reach observers.
        optionalLiveData.value = optionalModel
    }

    fun selectComprehensive(selected: Boolean) {
        optionalModel.comprehensive = selected
        // Selecting clears the other two sorts. Deselecting clears nothing and selects nothing, so
        // all three can end up off.
        if (selected) {
            optionalModel.sales = false
            optionalModel.priceSort = 0
        }
        notifyChanged()
    }

    fun comprehensiveSelected(): Boolean = optionalModel.comprehensive

    fun selectSales(selected: Boolean) {
        optionalModel.sales = selected
        if (selected) {
            optionalModel.comprehensive = false
            optionalModel.priceSort = 0
        }
        notifyChanged()
    }

    fun salesSelected(): Boolean = optionalModel.sales

    fun selectPriceSort(type: Int) {
        optionalModel.priceSort = type
        // Any nonzero type, 1 or 2, turns off comprehensive and sales; type 0 only clears the
        // price sort.
        if (type != 0) {
            optionalModel.comprehensive = false
            optionalModel.sales = false
        }
        notifyChanged()
    }

    fun updateShowReset(showReset: Boolean) {
        optionalModel.filter = showReset
        notifyChanged()
    }

    fun updateCategorySelected(selected: Boolean) {
        optionalModel.categorySelected = selected
        notifyChanged()
    }

    fun updateComplexSortSelected(selected: Boolean) {
        optionalModel.complexSortSelected = selected
        notifyChanged()
    }

    fun updateBrandSelected(selected: Boolean) {
        optionalModel.brandSelected = selected
        notifyChanged()
    }

    fun updateIngredientFilterSelected(selected: Boolean) {
        optionalModel.ingredientFilterSelected = selected
        notifyChanged()
    }

    /** 记下控件已显示的状态（不再通知） */
    fun updateOptional(comprehensive: Boolean, sales: Boolean, price: Boolean, priceSortType: Int, filter: Boolean) {
        optionalModel.comprehensive = comprehensive
        optionalModel.sales = sales
        // The type is kept only when price is true, so updateOptional(false, false, false, 2,
        // false) stores priceSort 0. Because nothing is published, an observer of optionalLiveData
        // can call this without being triggered again.
        optionalModel.priceSort = if (price) priceSortType else 0
        optionalModel.filter = filter
    }

    /** 新的搜索词：回到综合排序、无筛选 */
    fun reset() {
        optionalModel.complexSortSelected = false
        optionalModel.brandSelected = false
        optionalModel.categorySelected = false
        optionalModel.ingredientFilterSelected = false
        optionalModel.comprehensive = true
        optionalModel.sales = false
        optionalModel.priceSort = 0
        optionalModel.filter = false
        notifyChanged()
    }
}
