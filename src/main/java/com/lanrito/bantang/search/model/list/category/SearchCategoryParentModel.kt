/*
 * Describes a first-level category row that owns a mutable list of child rows of any
 * BaseSearchModel type, along with a selection flag. getViewType reports the parent-row view type
 * from BaseSearchModel, unless a patch redirect set in changeQuickRedirect handles the call.
 */
package com.lanrito.bantang.search.model.list.category

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.lanrito.bantang.search.model.BaseSearchModel

/**
 * ================================================
 *
 * 搜索结果页面 | 一级品类模型
 *
 * ================================================
 */
class SearchCategoryParentModel<T : BaseSearchModel>(
        val categoryName: String = "",
        val childModelList: MutableList<T> = ArrayList(),
        val cateIdentity: Int = 0,
        val virtualSelectAll: Boolean = false,
        var selected: Boolean = false) : BaseSearchModel {
    /**
     * The row kind comes from here and not from T, so a parent whose children are of any type
     * still returns the parent type.
     */
    override fun getViewType(): Int {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 8894, arrayOf<Class<*>>(), Int::class.javaPrimitiveType)
        if (result.isSupported) {
            return result.result as Int
        }
        return BaseSearchModel.getCategoryParentViewType()
    }

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
