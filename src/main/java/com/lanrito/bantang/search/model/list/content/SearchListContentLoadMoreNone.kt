/*
 * Search-list item whose only behaviour is reporting the shared status view type from
 * BaseSearchModel, unless an installed Robust patch handles getViewType and supplies its own
 * result.
 */
package com.lanrito.bantang.search.model.list.content

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.lanrito.bantang.search.model.BaseSearchModel

class SearchListContentLoadMoreNone : BaseSearchModel {
    override fun getViewType(): Int {
        val ret = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 8900, arrayOfNulls<Class<*>>(0), Integer.TYPE)
        // When a patch supports the call, its result is cast to Int and replaces the default view
        // type.
        if (ret.isSupported) {
            return ret.result as Int
        }
        return BaseSearchModel.Companion.getStatusViewType()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
