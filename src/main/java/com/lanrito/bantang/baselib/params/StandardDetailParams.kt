/*
 * Passes the arguments of the standard detail page as a Parcelable, writing eight values in a
 * fixed order that CREATOR reads back in the same order. standardId, relationId and recType go
 * through the constructor, and the rest are set afterwards.
 */
package com.lanrito.bantang.baselib.params

import android.os.Parcel
import android.os.Parcelable
import com.lanrito.bantang.baselib.stat.StatSearchParmas

/**
 * 单品详情页（/detail/standard）的入参
 */
class StandardDetailParams(var standardId: String?, var relationId: String?, localRecType: String? = null) : Parcelable {
    /**
     * Starts from the constructor's localRecType and can be changed later.
     */
    var recType: String? = localRecType
    var toCity: String? = null
    var toProvince: String? = null
    var platform: String? = null
    var priceSort: String? = null
    var statSearchParmas: StatSearchParmas? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(standardId)
        dest.writeString(relationId)
        dest.writeString(recType)
        dest.writeString(toCity)
        dest.writeString(toProvince)
        dest.writeString(platform)
        dest.writeString(priceSort)
        // Written last, so it must also be read last in createFromParcel; a null value reads back
        // as null.
        dest.writeParcelable(statSearchParmas, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<StandardDetailParams> {
            override fun createFromParcel(p: Parcel): StandardDetailParams {
                // The third string read is recType, passed as localRecType, matching the write
                // order of standardId, relationId and recType.
                val params = StandardDetailParams(p.readString(), p.readString(), p.readString())
                params.toCity = p.readString()
                params.toProvince = p.readString()
                params.platform = p.readString()
                params.priceSort = p.readString()
                // The class loader of StatSearchParmas lets the Parcel find that class for the
                // nested object.
                params.statSearchParmas = p.readParcelable(StatSearchParmas::class.java.classLoader)
                return params
            }

            override fun newArray(size: Int): Array<StandardDetailParams?> {
                return arrayOfNulls(size)
            }
        }
    }
}
