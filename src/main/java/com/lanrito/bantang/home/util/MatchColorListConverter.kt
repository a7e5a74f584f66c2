/*
 * Collects the HomeStandardBean held by each HomeStandardResult into a new list, returning an
 * empty list for null or empty input.
 */
package com.lanrito.bantang.home.util

import com.ex.sdk.java.utils.collection.CollectionUtils
import com.lanrito.bantang.home.bean.HomeStandardBean
import com.lanrito.bantang.home.bean.HomeStandardResult

object MatchColorListConverter {
    fun convertStandardList(list: List<HomeStandardResult?>?): ArrayList<HomeStandardBean> {
        val data = ArrayList<HomeStandardBean>()
        if (!CollectionUtils.isEmpty(list)) {
            val size = CollectionUtils.size(list)
            // Input order is kept, so [r1, null, r2] gives [r1.standard, r2.standard] when both
            // standards are non-null.
            for (i in 0 until size) {
                // skips null results and results without a standard
                val item = CollectionUtils.get(list, i)?.standard
                if (item != null) data.add(item)
            }
        }
        return data
    }
}
