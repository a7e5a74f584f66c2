/*
 * Fills a recycler list of search brand entries, using two kinds of rows: brand rows and brand
 * index rows. getDataItemViewType takes the row type from the item's own getViewType.
 * onCreateDataViewHolder turns that type into a matching holder, or an empty holder when it
 * matches neither brand type. onBindDataViewHolder then binds by the holder's exact class, so rows
 * with an empty holder get no data. Each method first passes its arguments to PatchProxy with
 * changeQuickRedirect, and returns the proxy's result instead whenever that result reports
 * isSupported.
 */
package com.lanrito.bantang.search.adapter

import android.view.ViewGroup
import com.ex.sdk.android.widget.view.list.recycler.core.ExRecyclerMultiAdapter
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerEmptyViewHolder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.lanrito.bantang.search.model.BaseSearchModel
import com.lanrito.bantang.search.model.list.brand.SearchBrandItemIndexModel
import com.lanrito.bantang.search.model.list.brand.SearchBrandItemModel
import com.lanrito.bantang.search.viewholder.allbrand.SearchAllBrandItemIndexViewHolder
import com.lanrito.bantang.search.viewholder.allbrand.SearchAllBrandItemViewHolder

/**
 * 搜索品牌列表填充
 */
class SearchBrandAllItemAdapter : ExRecyclerMultiAdapter<SearchBrandItemModel>() {
    companion object {
        /**
         * Shared by all instances and handed to every PatchProxy call in this class.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun getDataItemViewType(dataPosition: Int): Int {
        val defaultViewType = 0

        val result = PatchProxy.proxy(arrayOf<Any?>(dataPosition), this, changeQuickRedirect, false, 8790, arrayOf<Class<*>>(Int::class.java), Int::class.java)
        if (result.isSupported) {
            return result.result as Int
        }
        // A null item gives type 0, which then goes through the same type matching in
        // onCreateDataViewHolder as any other value.
        return (getItem(dataPosition) as SearchBrandItemModel?)?.getViewType() ?: defaultViewType
    }

    override fun onCreateDataViewHolder(parent: ViewGroup, viewType: Int): ExRecyclerBaseViewHolder<*> {
        val result = PatchProxy.proxy(arrayOf<Any?>(parent, viewType), this, changeQuickRedirect, false, 8791, arrayOf<Class<*>>(ViewGroup::class.java, Int::class.java), ExRecyclerBaseViewHolder::class.java)
        if (result.isSupported) {
            return result.result as ExRecyclerBaseViewHolder<*>
        }
        return when {
            viewType == BaseSearchModel.brandItemViewType() -> SearchAllBrandItemViewHolder(parent)
            viewType == BaseSearchModel.brandItemIndexViewType() -> SearchAllBrandItemIndexViewHolder(parent)
            else -> ExRecyclerEmptyViewHolder(parent)
        }
    }

    override fun onBindDataViewHolder(holder: ExRecyclerBaseViewHolder<*>, dataPosition: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(holder, dataPosition), this, changeQuickRedirect, false, 8792, arrayOf<Class<*>>(ExRecyclerBaseViewHolder::class.java, Int::class.java), Void.TYPE).isSupported) {
            return
        }
        // The check compares exact runtime classes, so a subclass of either holder is not bound. A
        // null item is swapped for a default model, so the holder always gets a non-null model.
        // The index branch also uses a safe cast, so an item that is not a
        // SearchBrandItemIndexModel is bound as a default index model.
        if (holder::class == SearchAllBrandItemViewHolder::class) {
            (holder as SearchAllBrandItemViewHolder).invalidateConvertView(getItem(dataPosition) as SearchBrandItemModel? ?: SearchBrandItemModel())
        } else if (holder::class == SearchAllBrandItemIndexViewHolder::class) {
            (holder as SearchAllBrandItemIndexViewHolder).invalidateConvertView(getItem(dataPosition) as? SearchBrandItemIndexModel ?: SearchBrandItemIndexModel())
        }
    }
}
