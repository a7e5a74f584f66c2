/*
 * Row model for an ingredient filter heading in the search list: it keeps a title and reports the
 * ingredient-filter head view type through BaseSearchModel.
 */
package com.lanrito.bantang.search.model.list.ingredientfilter

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.lanrito.bantang.search.model.BaseSearchModel

class SearchIngredientFilterHeadModel(val title: String = "") : BaseSearchModel {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun getViewType(): Int {
        val patch = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 8915, arrayOfNulls<Class<*>>(0), Int::class.java)
        // When changeQuickRedirect is set and PatchProxy reports the patch as supported, the
        // patch's result is used instead of the default view type.
        return if (patch.isSupported) {
            patch.result as Int
        } else BaseSearchModel.ingredientFilterHeadViewType()

    }
}
