/*
 * Wraps a mutable list of brand items for the search result page and can add one trailing "more"
 * entry, whose text comes from an app string resource. Each method first offers the call to the
 * patch redirect in changeQuickRedirect and runs its own body only when no patch handles it.
 */
package com.lanrito.bantang.search.model.list.brand

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.lanrito.bantang.search.R
import com.lanrito.bantang.search.SearchApplicationDelegate

/**
 * ================================================
 *
 * 搜索结果页面 | 品牌列表模型
 *
 * ================================================
 */
class SearchBrandListModel(val brandItemList: MutableList<SearchBrandItemModel>) {
    /**
     * 品牌列表是否为空
     */
    fun isBrandListEmpty(): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 8887, arrayOf<Class<*>>(), Boolean::class.javaPrimitiveType)
        // If a patch handles the call, its boxed result is returned and the list is never read.
        if (result.isSupported) {
            return result.result as Boolean
        }
        return brandItemList.isEmpty()
    }

    /**
     * 需要时，添加一个“查看更多”到列表尾部
     */
    fun appendMoreOptionToTailIfNeed(): SearchBrandListModel {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 8888, arrayOf<Class<*>>(), SearchBrandListModel::class.java)
        if (result.isSupported) {
            return result.result as SearchBrandListModel
        }
        // Checking the last item makes repeated calls add nothing after the first: the flagged
        // entry already sits at the tail. An empty list never gets a "more" entry.
        if (!isBrandListEmpty() && !brandItemList.last().specialMoreOption) {
            val fixedText = SearchApplicationDelegate.getApplication().getString(R.string.bantang_search_more_brand_fixed_text)
            brandItemList.add(SearchBrandItemModel(fixedText).apply {
                specialMoreOption = true
            })
        }
        // The list is changed in place and the same instance is returned, so the call can be
        // chained after construction.
        return this
    }

    companion object {
        /**
         * This is a static hook shared by every instance and read by each PatchProxy.proxy call
         * here; it is a var so a patch can be installed at runtime.
         */
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
