/*
 * Marks an index entry in a brand list, using the brand item's index view type. Only its name goes
 * into the Parcel, and the creator rebuilds the model from that one string. Inherited fields such
 * as brandIdentity and selected therefore come back as their defaults after a round trip.
 */
package com.lanrito.bantang.search.model.list.brand

import android.os.Parcel
import android.os.Parcelable

import com.lanrito.bantang.search.model.BaseSearchModel

/**
 * 搜索品牌尚索引model
 */
class SearchBrandItemIndexModel(val name: String = "") : SearchBrandItemModel() {

    override fun getViewType(): Int {
        return BaseSearchModel.brandItemIndexViewType()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    class SearchBrandItemIndexCreator : Parcelable.Creator<SearchBrandItemIndexModel> {
        override fun createFromParcel(parcel: Parcel): SearchBrandItemIndexModel {
            return SearchBrandItemIndexModel(parcel.readString())
        }

        override fun newArray(size: Int): Array<SearchBrandItemIndexModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = SearchBrandItemIndexCreator()
    }
}
