package com.lanrito.bantang.home.util

import com.ex.sdk.java.utils.collection.CollectionUtil
import com.lanrito.bantang.home.bean.HomeStandardBean
import com.lanrito.bantang.home.bean.HomeStandardResult

object MatchColorListConverter {
    fun convertStandardList(list: List<HomeStandardResult?>?): ArrayList<HomeStandardBean> {
        // Always returns a new list, never null. It is empty for a null or empty input, and kept
        // items stay in input order.
        val data = ArrayList<HomeStandardBean>()
        if (!CollectionUtil.isEmpty(list)) {
            val size = CollectionUtil.size(list)
            for (i in 0 until size) {
                // skips null results and results without a standard
                val item = CollectionUtil.getItem(list, i)?.getStandard()
                if (item != null) data.add(item)
            }
        }
        return data
    }
}
