/*
 * Fills a single-type recycler list of brand filter cells, and each new holder is given half the
 * screen's short side as its width. The width is read only once, in init, through DisplayUtil and
 * the application context. Because of that, a later rotation or display change does not alter the
 * size of cells made by this adapter. Both overrides first offer their call to PatchProxy and
 * return its result when supported.
 */
package com.lanrito.bantang.search.adapter

import android.content.Context
import android.view.ViewGroup
import com.ex.sdk.android.device.DisplayUtil
import com.ex.sdk.android.widget.view.list.recycler.core.ExRecyclerBaseAdapter
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.lanrito.bantang.search.SearchApplicationDelegate
import com.lanrito.bantang.search.model.list.brand.SearchBrandItemModel
import com.lanrito.bantang.search.viewholder.list.brand.SearchBrandFilterItemViewHolder

/**
 * 品牌列表填充
 */
class SearchBrandFilterItemAdapter : ExRecyclerBaseAdapter<SearchBrandItemModel, SearchBrandFilterItemViewHolder>() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Set once in init; integer halving in onCreateDataViewHolder turns a short side of 1080 into
     * 540 and 1081 into 540 as well.
     */
    private val itemWidth: Int

    override fun onCreateDataViewHolder(parent: ViewGroup, viewType: Int): SearchBrandFilterItemViewHolder {
        val result = PatchProxy.proxy(arrayOf<Any?>(parent, viewType), this, changeQuickRedirect, false, 8793, arrayOf<Class<*>>(ViewGroup::class.java, Int::class.java), SearchBrandFilterItemViewHolder::class.java)
        return if (result.isSupported) {
            result.result as SearchBrandFilterItemViewHolder
        } else SearchBrandFilterItemViewHolder(parent, itemWidth / 2)
    }

    override fun onBindDataViewHolder(holderFilter: SearchBrandFilterItemViewHolder, dataPosition: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(holderFilter, dataPosition), this, changeQuickRedirect, false, 8795, arrayOf<Class<*>>(SearchBrandFilterItemViewHolder::class.java, Int::class.java), Void.TYPE).isSupported) {
            return
        }
        // A null item is bound as a brand model built from an empty string, so the holder never
        // receives null.
        val itemModel = getItem(dataPosition) as SearchBrandItemModel?
        holderFilter.invalidateConvertView(itemModel ?: SearchBrandItemModel(""))
    }

    init {
        // The short side stays the same whether the screen is in portrait or landscape, so the
        // cell width does not depend on orientation at construction time.
        itemWidth = DisplayUtil.getScreenShortSide(SearchApplicationDelegate.getAppContext() as Context)
    }
}
