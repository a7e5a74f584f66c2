/*
 * Pairs a status code, 5 unless given, with a mutable list of search models. Both references are
 * fixed once the object is constructed.
 */
package com.lanrito.bantang.search.model.list.content

import com.meituan.robust.ChangeQuickRedirect
import com.lanrito.bantang.search.model.BaseSearchModel

class SearchListStatusModel(
    val status: Int = 5,
    val dataList: MutableList<BaseSearchModel> = ArrayList()
) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
