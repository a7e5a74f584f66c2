/*
 * Parcelable parameters that carry a selection of brands. Brand beans are turned into
 * SearchBrandItemModel entries that are added to selectedModelList, and can be turned back into
 * beans on demand. The object is written to a Parcel as a count followed by each model, and
 * AllBrandPageParamsCreator reads that layout back in the same order. Each non-trivial method
 * calls PatchProxy first and stops or returns the patch result when a patch is supported.
 */
package com.lanrito.bantang.search.params

import android.os.Parcel
import android.os.Parcelable
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.lanrito.bantang.search.bean.remote.list.brand.BrandItemBean
import com.lanrito.bantang.search.model.list.brand.SearchBrandItemModel

class AllBrandPageParams(selectedModelList : MutableList<SearchBrandItemModel> = mutableListOf()) : Parcelable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        @JvmField
        val CREATOR: Parcelable.Creator<AllBrandPageParams> = AllBrandPageParamsCreator()
    }

    /**
     * A supported patch skips the assignment, so the previous list stays in place.
     */
    var selectedModelList: MutableList<SearchBrandItemModel> = selectedModelList
        set(value) {
            val patch = PatchProxy.proxy(arrayOf<Any>(value), this, changeQuickRedirect, false, 8937, arrayOf<Class<*>>(MutableList::class.java), Void.TYPE)
            if (patch.isSupported) {
                return
            }
            field = value
        }

    /**
     * Appends rather than replaces, so two calls with the same two beans leave four models. It
     * returns this so it can be chained after construction.
     */
    fun transBrandItemBeanToModel(selectBrandList: MutableList<BrandItemBean>): AllBrandPageParams {
        val patch = PatchProxy.proxy(arrayOf<Any>(selectBrandList), this, changeQuickRedirect, false, 8935, arrayOf<Class<*>>(List::class.java), AllBrandPageParams::class.java)
        if (patch.isSupported) {
            return patch.result as AllBrandPageParams
        }
        for (bean in selectBrandList) {
            selectedModelList.add(bean.toSearchBrandItemModel())
        }
        return this
    }

    /**
     * Builds a fresh bean list on each call, so changing the result does not affect
     * selectedModelList.
     */
    fun transModelToBrandItem(): MutableList<BrandItemBean> {
        val patch = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 8936, arrayOfNulls<Class<*>>(0), List::class.java)
        if (patch.isSupported) {
            return patch.result as MutableList<BrandItemBean>
        }
        val beanList: MutableList<BrandItemBean> = mutableListOf()
        for (model in selectedModelList) {
            beanList.add(model.toBrandItemBean())
        }
        return beanList
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        val patch = PatchProxy.proxy(arrayOf<Any>(dest, (flags)), this, changeQuickRedirect, false, 8938, arrayOf<Class<*>>(Parcel::class.java, Integer.TYPE), Void.TYPE)
        if (patch.isSupported) {
            return
        }
        // The count must come before the items because createFromParcel loops on it. A selection
        // of 3 writes 3 and then three parcelables.
        dest.writeInt(selectedModelList.size)
        for (model in selectedModelList) {
            dest.writeParcelable(model, flags)
        }
    }

    class AllBrandPageParamsCreator : Parcelable.Creator<AllBrandPageParams> {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun createFromParcel(source: Parcel): AllBrandPageParams {
            val patch = PatchProxy.proxy(arrayOf<Any>(source), this, changeQuickRedirect, false, 8939, arrayOf<Class<*>>(Parcel::class.java), Any::class.java)
            if (patch.isSupported) {
                return patch.result as AllBrandPageParams
            }
            // Reads the count first and then that many models, matching the order used by
            // writeToParcel. A count of 0 skips the loop and yields an empty selection.
            var size = source.readInt()
            val selectedList: MutableList<SearchBrandItemModel> = ArrayList(size)
            while (size != 0) {
                // The class loader of AllBrandPageParams is passed so the Parcel can create the
                // SearchBrandItemModel instances.
                selectedList.add(source.readParcelable<SearchBrandItemModel>(AllBrandPageParams::class.java.classLoader))
                size -= 1
            }
            return AllBrandPageParams(selectedList)
        }

        override fun newArray(size: Int): Array<AllBrandPageParams?> {
            return arrayOfNulls(size)
        }
    }
}
