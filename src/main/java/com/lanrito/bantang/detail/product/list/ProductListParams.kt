/*
 * Bundles the comparison list page's inputs into one Parcelable so they can travel in an Intent
 * extra. writeToParcel and CREATOR.createFromParcel must keep one field order: thirteen strings,
 * then relations as a Serializable, then three parcelables, then priceSort as an int. reset clears
 * only the filter choices and leaves the product, color and stat fields as they are.
 */
package com.lanrito.bantang.detail.product.list

import android.os.Parcel
import android.os.Parcelable
import com.lanrito.bantang.baselib.bean.BaseRelationBean
import com.lanrito.bantang.baselib.stat.StatProductFilterParams
import com.lanrito.bantang.baselib.stat.StatSearchParmas
import com.lanrito.bantang.baselib.stat.StatStandardParmas

/**
 * 比价列表页（ProductListFragment）的入参：当前色号、标题信息、筛选条件与埋点参数
 */
class ProductListParams() : Parcelable {
    var pic: String? = null
    var relationName: String? = null
    var btBrandName: String? = null
    var btBrandNameEn: String? = null
    var title: String? = null
    var formatName: String? = null
    var statStdRecType: String? = null
    var relations: ArrayList<BaseRelationBean>? = null
    var statSearchParmas: StatSearchParmas? = null
    var statStandardParmas: StatStandardParmas? = null
    var statCouponFilterParams: StatProductFilterParams? = null
    var priceSort: Boolean = false
    var platform: String? = null
    var platformName: String? = null
    /**
     * Never null. An absent value becomes an empty string, including after unparceling, where a
     * null read falls back to "".
     */
    var relation_id: String = ""
    /** 筛选抽屉的条件（各组选中标签的取值，逗号相连）：有优惠、店铺类型、服务 */
    var discount: String? = null
    var shopType: String? = null
    var serviceType: String? = null

    /**
     * 重置筛选条件（价格排序、平台、抽屉的条件），色号不变
     */
    fun reset() {
        priceSort = false
        platform = null
        platformName = null
        discount = null
        shopType = null
        serviceType = null
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // This order is the read order in createFromParcel. Adding or moving a field in one place
        // and not the other shifts every later value into the wrong property.
        for (value in arrayOf(pic, relationName, btBrandName, btBrandNameEn, title, formatName, statStdRecType, platform, platformName, relation_id, discount, shopType, serviceType)) {
            dest.writeString(value)
        }
        // The list is written through Java serialization, so every element in it must itself be
        // Serializable when this runs.
        dest.writeSerializable(relations)
        dest.writeParcelable(statSearchParmas, flags)
        dest.writeParcelable(statStandardParmas, flags)
        dest.writeParcelable(statCouponFilterParams, flags)
        // Booleans go as 1 or 0, and createFromParcel treats only 1 as true.
        dest.writeInt(if (priceSort) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ProductListParams> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(p: Parcel): ProductListParams {
                val params = ProductListParams()
                params.pic = p.readString()
                params.relationName = p.readString()
                params.btBrandName = p.readString()
                params.btBrandNameEn = p.readString()
                params.title = p.readString()
                params.formatName = p.readString()
                params.statStdRecType = p.readString()
                params.platform = p.readString()
                params.platformName = p.readString()
                params.relation_id = p.readString() ?: ""
                params.discount = p.readString()
                params.shopType = p.readString()
                params.serviceType = p.readString()
                // This cast is unchecked. The element type is not verified here, so a wrong
                // element type would only surface when an element is used.
                params.relations = p.readSerializable() as ArrayList<BaseRelationBean>?
                params.statSearchParmas = p.readParcelable(StatSearchParmas::class.java.classLoader)
                // Each parcelable is read with its own class's loader, matching the type written
                // at the same position.
                params.statStandardParmas = p.readParcelable(StatStandardParmas::class.java.classLoader)
                params.statCouponFilterParams = p.readParcelable(StatProductFilterParams::class.java.classLoader)
                params.priceSort = p.readInt() == 1
                return params
            }

            override fun newArray(size: Int): Array<ProductListParams?> {
                return arrayOfNulls(size)
            }
        }
    }
}
