/*
 * Holds one brand choice for the search lists and converts it to a BrandItemBean, to a Parcel, and
 * back. Identity rests on brandIdentity alone, because equals and hashCode use only that field.
 * This lets models be matched across lists whatever their names or selection state.
 */
package com.lanrito.bantang.search.model.list.brand

import android.os.Parcel
import android.os.Parcelable

import com.lanrito.bantang.search.bean.remote.list.brand.BrandItemBean
import com.lanrito.bantang.search.model.BaseSearchModel

open class SearchBrandItemModel(brandNameChinese: String = "", brandNameEnglish: String = "", val brandIdentity: Int = 0, selected: Boolean = false) : Parcelable, BaseSearchModel {
    var brandNameChinese: String = brandNameChinese
    var brandNameEnglish: String = brandNameEnglish
    var selected: Boolean = selected
    /**
     * This flag is neither written to the Parcel nor copied into the bean, so it resets to false
     * after a parcel round trip.
     */
    var specialMoreOption = false //是否指定为更多

    /**
     * Any SearchBrandItemModel or subclass with the same id counts as equal. For example, two
     * models with id 7 but different names are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        return if (other !is SearchBrandItemModel) {
            false
        } else brandIdentity == other.brandIdentity

    }

    override fun hashCode(): Int {
        return brandIdentity.hashCode()
    }

    fun toBrandItemBean(): BrandItemBean {
        val brandItemBean = BrandItemBean()
        brandItemBean.brandName = brandNameChinese
        brandItemBean.englishBrandName = brandNameEnglish
        brandItemBean.brandId = brandIdentity
        brandItemBean.isSelect = selected
        return brandItemBean
    }

    override fun getViewType(): Int {
        return BaseSearchModel.brandItemViewType()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(brandNameChinese)
        parcel.writeString(brandNameEnglish)
        parcel.writeInt(brandIdentity)
        parcel.writeInt(if (selected) 1 else 0)
    }

    class SearchBrandItemCreator : Parcelable.Creator<SearchBrandItemModel> {
        override fun createFromParcel(parcel: Parcel): SearchBrandItemModel {
            // Reads fields in the exact order writeToParcel wrote them: Chinese name, English
            // name, id, then selected stored as 1 or 0.
            return SearchBrandItemModel(parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<SearchBrandItemModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = SearchBrandItemCreator()
    }
}
