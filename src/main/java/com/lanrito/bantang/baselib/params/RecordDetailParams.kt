/*
 * Passes the arguments of the record detail page as a Parcelable. writeToParcel writes five values
 * in a fixed order, and CREATOR reads them back in that same order. A field added to one side must
 * be added to the other at the same position.
 */
package com.lanrito.bantang.baselib.params

import android.os.Parcel
import android.os.Parcelable
import com.lanrito.bantang.baselib.stat.StatSearchParmas

/**
 * 备案详情页（/detail/recordno）的入参
 */
class RecordDetailParams(var recordId: String?, localRecType: String? = null) : Parcelable {
    var recType: String? = localRecType
    var statSearchParmas: StatSearchParmas? = null
    var scrollIngredient: Boolean = false
    var scrollProduct: Boolean = false

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(recordId)
        dest.writeString(recType)
        dest.writeParcelable(statSearchParmas, flags)
        // Booleans travel as ints: true writes 1, and any non-zero int reads back as true.
        dest.writeInt(if (scrollIngredient) 1 else 0)
        dest.writeInt(if (scrollProduct) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RecordDetailParams> {
            override fun createFromParcel(p: Parcel): RecordDetailParams {
                // Reads recordId and then recType, the same order as the write; recType goes in
                // through the constructor's localRecType.
                val params = RecordDetailParams(p.readString(), p.readString())
                // The class loader of StatSearchParmas lets the Parcel find that class when it
                // rebuilds the nested object; a null written there reads back as null.
                params.statSearchParmas = p.readParcelable(StatSearchParmas::class.java.classLoader)
                params.scrollIngredient = p.readInt() != 0
                params.scrollProduct = p.readInt() != 0
                return params
            }

            // Parcelable.Creator requires an array of the given size; its slots start null.
            override fun newArray(size: Int): Array<RecordDetailParams?> {
                return arrayOfNulls(size)
            }
        }
    }
}
