/*
 * Search-list item whose only behaviour is reporting the shared status view type from
 * BaseSearchModel, unless an installed Robust patch handles getViewType and supplies its own
 * result.
 */
package com.lanrito.bantang.search.model.list.content

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.lanrito.bantang.search.model.BaseSearchModel

class SearchListContentDisableModel : BaseSearchModel {
    override fun getViewType(): Int {
        val ret = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 8899, arrayOfNulls<Class<*>>(0), Integer.TYPE)
        if (ret.isSupported) {
            return ret.result as Int
        }
        // Returns the same status view type as SearchListContentLoadMoreNone and
        // SearchListContentLoadingModel, so all three resolve to one view type.
        return BaseSearchModel.Companion.getStatusViewType()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
