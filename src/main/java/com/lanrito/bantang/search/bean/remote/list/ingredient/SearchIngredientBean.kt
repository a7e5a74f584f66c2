/*
 * Two lists of name-and-id pairs, effect and risk; every field may be null.
 */
package com.lanrito.bantang.search.bean.remote.list.ingredient

/**
 * 成分筛选项：功效成分与安全风险成分
 */
class SearchIngredientBean {
    var effect: List<PartItem>? = null
    var risk: List<PartItem>? = null

    class PartItem {
        var name: String? = null
        var id: Int? = null
    }
}
