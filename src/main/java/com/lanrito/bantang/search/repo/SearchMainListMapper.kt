/*
 * Converts the network bean into a MainSearchRawDataModel as a stateless singleton that serves as
 * the first map step of the ingredient search flow. apply only delegates to mapToRawDataModel,
 * which wraps the whole bean in the raw model's constructor.
 */
package com.lanrito.bantang.search.repo

import com.lanrito.bantang.search.bean.remote.list.SearchMainListBean
import com.lanrito.bantang.search.model.list.content.MainSearchRawDataModel

/**
 * 将 SearchMainListBean 映射为 MainSearchRawDataModel
 */
internal object SearchMainListMapper : io.reactivex.functions.Function<SearchMainListBean, MainSearchRawDataModel> {

    /**
     * A supported patch result is returned as it is; otherwise the bean goes to mapToRawDataModel.
     */
    override fun apply(source: SearchMainListBean): MainSearchRawDataModel {
        val patchRedirect = changeQuickRedirect
        if (patchRedirect != null) {
            val patchResult = com.meituan.robust.PatchProxy.proxy(
                    arrayOf(source), this, patchRedirect, false, 9063,
                    arrayOf(Any::class.java), Any::class.java
            )
            if (patchResult.isSupported) return patchResult.result as MainSearchRawDataModel
        }
        return mapToRawDataModel(source)
    }

    /**
     * No fields are read here; the whole bean goes to the MainSearchRawDataModel constructor.
     */
    fun mapToRawDataModel(bean: SearchMainListBean): MainSearchRawDataModel {
        val patchRedirect = changeQuickRedirect
        if (patchRedirect != null) {
            val patchResult = com.meituan.robust.PatchProxy.proxy(
                    arrayOf(bean), this, patchRedirect, false, 9064,
                    arrayOf(SearchMainListBean::class.java), MainSearchRawDataModel::class.java
            )
            if (patchResult.isSupported) return patchResult.result as MainSearchRawDataModel
        }
        return MainSearchRawDataModel(bean)
    }

    /**
     * Held on the object, so one redirect applies to both methods for every caller; while it is
     * null, both run their own bodies.
     */
    @JvmField
    var changeQuickRedirect: com.meituan.robust.ChangeQuickRedirect? = null
}
