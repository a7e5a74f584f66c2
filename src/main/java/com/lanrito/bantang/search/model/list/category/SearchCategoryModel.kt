/*
 * Holds the first-level category list for the search result page and can merge remote category
 * beans into it. transBrandList turns each bean into a SearchCategoryChildModel and appends it to
 * the first parent's child list, changing that list in place and returning this instance for
 * chaining. Both methods defer to a patch redirect first when one handles the call.
 */
package com.lanrito.bantang.search.model.list.category

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.lanrito.bantang.search.bean.remote.list.category.CategoryItemBean

/**
 * ================================================
 *
 * 搜索结果页面 | 品类列表模型
 *
 * ================================================
 */
class SearchCategoryModel(val parentModelList: MutableList<SearchCategoryParentModel<SearchCategoryChildModel>> = ArrayList()) {

    /**
     * 品类列表是否为空
     */
    fun isCateListEmpty(): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 8892, arrayOf<Class<*>>(), Boolean::class.javaPrimitiveType)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return parentModelList.isEmpty()
    }

    /**
     * 将品类列表追加到第一个一级品类的子列表中
     */
    fun transBrandList(brandList: List<CategoryItemBean>): SearchCategoryModel {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(brandList), this, changeQuickRedirect, false, 8893, arrayOf<Class<*>>(List::class.java), SearchCategoryModel::class.java)
        if (result.isSupported) {
            return result.result as SearchCategoryModel
        }
        // Nothing is added when either list is empty. With two parents and three beans, only
        // parentModelList[0] gains three children, placed after its existing ones, and duplicates
        // are not filtered.
        if (parentModelList.isNotEmpty() && brandList.isNotEmpty()) {
            val tClass = parentModelList[0].childModelList
            brandList.forEach {
                // A null cateName becomes "" and a null cateId becomes 0, while virtualSelectAll
                // and selected keep their false defaults.
                tClass.add(SearchCategoryChildModel(it.cateName.orEmpty(), it.cateId ?: 0))
            }
        }
        return this
    }

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
