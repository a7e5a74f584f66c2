/*
 * Wraps the model list behind the ingredient filter and answers whether it holds any entries. A
 * supported PatchProxy result replaces that check.
 */
package com.lanrito.bantang.search.model.list.ingredientfilter

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.lanrito.bantang.search.model.BaseSearchModel

/**
 * The list is kept by reference, so items the caller adds or removes later change what
 * isIngredientFilterListEmpty reports.
 */
class SearchIngredientFilterModel(val ingredientFilterModelList: MutableList<BaseSearchModel>) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    fun isIngredientFilterListEmpty(): Boolean {
       val patch = PatchProxy.proxy(arrayOfNulls<Any?>(0), this, changeQuickRedirect, false, 8919, arrayOfNulls<Class<*>>(0), Boolean::class.javaPrimitiveType)
        return if (patch.isSupported) {
            patch.result as Boolean
        } else ingredientFilterModelList.isEmpty()
    }

}
