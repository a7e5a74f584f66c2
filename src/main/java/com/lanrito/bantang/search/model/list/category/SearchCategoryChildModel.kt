/*
 * Describes one second-level category row of the search result page. Its only behaviour is
 * reporting the category-child view type from BaseSearchModel, unless a patch redirect set in
 * changeQuickRedirect supplies the value instead.
 */
package com.lanrito.bantang.search.model.list.category

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.lanrito.bantang.search.model.BaseSearchModel

/**
 * ================================================
 *
 * 搜索结果页面 | 二级品类模型
 *
 * ================================================
 */
class SearchCategoryChildModel(
        val categoryName: String = "",
        val cateIdentity: Int = 0,
        val virtualSelectAll: Boolean = false,
        var selected: Boolean = false) : BaseSearchModel {
    /**
     * SearchCategoryParentModel returns the parent view type, so parent and child rows can share
     * one BaseSearchModel list and still be told apart.
     */
    override fun getViewType(): Int {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 8891, arrayOf<Class<*>>(), Int::class.javaPrimitiveType)
        if (result.isSupported) {
            return result.result as Int
        }
        return BaseSearchModel.getCategoryChildViewType()
    }

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
