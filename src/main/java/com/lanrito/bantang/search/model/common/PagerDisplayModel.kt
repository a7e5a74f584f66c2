/*
 * getIndex returns the ordinal, so PAGER_PRICE is 0 and PAGER_INGREDIENT is 1; reordering the
 * constants changes both.
 */
package com.lanrito.bantang.search.model.common

/**
 * 搜索页的两个tab：比价格、查成分
 */
enum class PagerDisplayModel {
    PAGER_PRICE,
    PAGER_INGREDIENT;

    fun getIndex(): Int = ordinal

    fun isTabPrice(): Boolean = this == PAGER_PRICE

    fun isTabIngredient(): Boolean = this == PAGER_INGREDIENT
}
