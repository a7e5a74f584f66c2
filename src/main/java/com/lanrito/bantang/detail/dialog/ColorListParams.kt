/*
 * Carries three statistics values through a Bundle as a Parcelable.
 */
package com.lanrito.bantang.detail.dialog

import android.os.Parcel
import android.os.Parcelable
import com.lanrito.bantang.baselib.stat.StatSearchParmas
import com.lanrito.bantang.baselib.stat.StatStandardParmas

/**
 * 色号选择弹层的埋点参数
 */
class ColorListParams(val statStdRecType: String?, val statSearchParmas: StatSearchParmas?, val statStandardParmas: StatStandardParmas?) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes a string and then two parcelables. createFromParcel must read them back in exactly
     * this order, or every later field is read from the wrong bytes.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(statStdRecType)
        dest.writeParcelable(statSearchParmas, flags)
        dest.writeParcelable(statStandardParmas, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ColorListParams> {
            override fun createFromParcel(p: Parcel): ColorListParams {
                // Each parcelable is read with its own class's loader so that the nested type can
                // be found.
                return ColorListParams(p.readString(), p.readParcelable(StatSearchParmas::class.java.classLoader),
                    p.readParcelable(StatStandardParmas::class.java.classLoader))
            }

            override fun newArray(size: Int): Array<ColorListParams?> {
                return arrayOfNulls(size)
            }
        }
    }
}
