/*
 * Orderings for the result list. The fragment stores one on the list view model, and any sort
 * other than MIX highlights the sort entry of the filter bar.
 */
package com.lanrito.bantang.search.variable

/**
 * 搜索排序方式，sort()为请求参数sort_type的值
 */
enum class SearchSort(private val sortType: Int) {
    MIX(0),
    PRICE_ASC(1),
    PRICE_DSC(2),
    MONTH_SALE(3),
    SAFE_DSC(4);

    fun sort(): Int = sortType
}
