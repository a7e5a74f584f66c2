/*
 * Holds a price filter as two string bounds, where an empty string means that bound is unset. The
 * filter is passed between Android components as a Parcelable that writes and reads min, then max.
 * checkData reorders the bounds in place and returns the same instance, so calls can be chained.
 * checkdataX100 builds a separate scaled copy and leaves this one unchanged. The methods that
 * consult PatchProxy return its result instead of running their body whenever it reports
 * supported.
 */
package com.lanrito.bantang.search.bean.filter

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.ex.sdk.android.utils.proguard.IKeepSource
import com.ex.sdk.utils.numeric.NumberUtil
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class PriceRange(min: String = "", max: String = "") : Parcelable, IKeepSource {
    var min: String = min
        set(value) {
            // Runs before the store; the constructor's initial values bypass this setter and go
            // straight to the backing field.
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 8819, arrayOf(String::class.java), Void.TYPE).isSupported) {
                return
            }
            field = value
        }
    var max: String = max
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 8820, arrayOf(String::class.java), Void.TYPE).isSupported) {
                return
            }
            field = value
        }

    companion object {
        @kotlin.jvm.JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        @kotlin.jvm.JvmField
        val CREATOR: Parcelable.Creator<PriceRange> = PriceRangeCreator()
    }

    @JSONField(serialize = false)
    fun isNoEmpyt(): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 8816, arrayOfNulls<Class<*>>(0), Boolean::class.javaPrimitiveType)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        // Only length is checked, so a bound of "0" or non-numeric text still counts as set.
        return min.length > 0 || max.length > 0
    }

    // Swaps the bounds when both are set and min is greater than max.
    fun checkData(): PriceRange {
        val patchProxyResult = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 8817, arrayOfNulls<Class<*>>(0), PriceRange::class.java)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as PriceRange
        }
        // Comparison is numeric, not textual: min "300" and max "50" become min "50" and max
        // "300", where string order would have left them as they were. A bound that fails to parse
        // compares as the default 0.
        if (min.isNotEmpty() && max.isNotEmpty() && NumberUtil.instance.parseLong(min, 0) > NumberUtil.instance.parseLong(max, 0)) {
            val temp = min
            min = max
            max = temp
        }
        return this
    }

    @JSONField(serialize = false)
    fun reset() {
        // Both assignments go through the setters above.
        min = ""
        max = ""
    }

    // Returns a new range with both bounds multiplied by 100; an unparsable max falls back to 9000000.
    fun checkdataX100(): PriceRange {
        val patchProxyResult = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 8818, arrayOfNulls<Class<*>>(0), PriceRange::class.java)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as PriceRange
        }

        // For example, min "5" and max "20" give a new range of "500" and "2000".
        val maxstr = (NumberUtil.instance.parseLong(max, 9000000) * 100).toString()
        val minstr = (NumberUtil.instance.parseInt(min, 0) * 100).toString()
        return PriceRange(minstr, maxstr)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchProxy.proxy(arrayOf(parcel, flags), this, changeQuickRedirect, false, 8821, arrayOf(Parcel::class.java, Int::class.javaPrimitiveType!!), Void.TYPE).isSupported) {
            return
        }
        // This write order must match the read order in createFromParcel.
        parcel.writeString(min)
        parcel.writeString(max)
    }

    class PriceRangeCreator : Parcelable.Creator<PriceRange> {
        override fun createFromParcel(source: Parcel): PriceRange {
            val patchProxyResult = PatchProxy.proxy(arrayOf(source), this, changeQuickRedirect, false, 8822, arrayOf(Parcel::class.java), Any::class.java)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as PriceRange
            }
            // Arguments are evaluated left to right, so the first string read becomes min and the
            // second becomes max.
            return PriceRange(source.readString(), source.readString())
        }

        override fun newArray(size: Int): Array<PriceRange?> {
            return arrayOfNulls(size)
        }

        companion object {
            @kotlin.jvm.JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }
}
