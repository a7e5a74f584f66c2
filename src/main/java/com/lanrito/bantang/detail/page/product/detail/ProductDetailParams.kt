/*
 * Carries product and statistics values into the purchase sheet as a Parcelable. writeToParcel
 * writes nine strings in one fixed order and then four parcelables. The CREATOR builds a fresh
 * instance by reading them back in that same order, so a new field must be added at the same
 * position in both places.
 */
package com.lanrito.bantang.detail.page.product.detail

import android.os.Parcel
import android.os.Parcelable
import com.lanrito.bantang.baselib.stat.StatProductFilterParams
import com.lanrito.bantang.baselib.stat.StatProductParmas
import com.lanrito.bantang.baselib.stat.StatSearchParmas
import com.lanrito.bantang.baselib.stat.StatStandardParmas

/**
 * 商品购买弹层（ProductBottomDialogFra）的入参：商品、价格与埋点参数
 */
class ProductDetailParams() : Parcelable {
    var title: String? = null
    var itemId: String? = null
    var platformId: String? = null
    var skuId: String? = null
    var originPrice: String? = null
    var finalPrice: String? = null
    var relationNum: String? = null
    var statStandRecType: String? = null
    var statRecordRecType: String? = null
    var statStandardParmas: StatStandardParmas? = null
    var statProductParmas: StatProductParmas? = null
    var statProductFilterParams: StatProductFilterParams? = null
    var statSearchParmas: StatSearchParmas? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The array order sets the parcel layout: title is written first and statRecordRecType
        // ninth, matching the reads in createFromParcel. Null strings are written as null and read
        // back as null.
        for (value in arrayOf(title, itemId, platformId, skuId, originPrice, finalPrice, relationNum, statStandRecType, statRecordRecType)) {
            dest.writeString(value)
        }
        dest.writeParcelable(statStandardParmas, flags)
        dest.writeParcelable(statProductParmas, flags)
        dest.writeParcelable(statProductFilterParams, flags)
        dest.writeParcelable(statSearchParmas, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ProductDetailParams> {
            override fun createFromParcel(p: Parcel): ProductDetailParams {
                // The no-argument constructor gives all-null fields, which are then filled
                // strictly in write order.
                val params = ProductDetailParams()
                params.title = p.readString()
                params.itemId = p.readString()
                params.platformId = p.readString()
                params.skuId = p.readString()
                params.originPrice = p.readString()
                params.finalPrice = p.readString()
                params.relationNum = p.readString()
                params.statStandRecType = p.readString()
                params.statRecordRecType = p.readString()
                // Each read names its own class loader, and the four nested types must stay in the
                // order they were written.
                params.statStandardParmas = p.readParcelable(StatStandardParmas::class.java.classLoader)
                params.statProductParmas = p.readParcelable(StatProductParmas::class.java.classLoader)
                params.statProductFilterParams = p.readParcelable(StatProductFilterParams::class.java.classLoader)
                params.statSearchParmas = p.readParcelable(StatSearchParmas::class.java.classLoader)
                return params
            }

            override fun newArray(size: Int): Array<ProductDetailParams?> {
                return arrayOfNulls(size)
            }
        }
    }
}
