/*
 * Holds a block of search suggestions that shows as one BaseSearchModel row with the suggest-list
 * view type. It can also spread its items into a standalone list for an adapter. Each method asks
 * PatchProxy first, and a supported patch result replaces the normal body.
 */
package com.lanrito.bantang.search.model.suggest

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.lanrito.bantang.search.model.BaseSearchModel

/**
 * As a data class, equality and hashing follow suggestItemModelList, so two blocks with equal item
 * lists compare equal.
 */
data class SuggestListModel(val suggestItemModelList: List<SuggestItemModel>) : BaseSearchModel {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    fun isEmpty(): Boolean {
        val patch = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 8927, arrayOfNulls<Class<*>>(0), Boolean::class.javaPrimitiveType)
        return if (patch.isSupported) {
            patch.result as Boolean
        } else suggestItemModelList.isEmpty()

    }

    /**
     * Returns a new mutable copy typed as BaseSearchModel, so an adapter can add or remove rows
     * without touching suggestItemModelList. The typed copy compiles only because SuggestItemModel
     * is a BaseSearchModel.
     */
    fun transportSuggestListAsAdapterList(): MutableList<BaseSearchModel> {
       val patch = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 8928, arrayOfNulls<Class<*>>(0),  List::class.java)
        return if (patch.isSupported) {
            patch.result as MutableList<BaseSearchModel>
        } else suggestItemModelList.toMutableList<BaseSearchModel>()
    }

    override fun getViewType(): Int {
        val patch = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 8929, arrayOfNulls<Class<*>>(0), Int::class.javaPrimitiveType)
        return if (patch.isSupported) {
            patch.result as Int
        } else BaseSearchModel.suggestListViewType()

    }
}
