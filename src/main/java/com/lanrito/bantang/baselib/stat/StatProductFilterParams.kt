/*
 * Builds a map of product filter values that fastjson serializes under the name coupon_filter.
 * Chained setters each put one entry and return the same instance. joinMap then attaches that map
 * to a caller's map under the same key. Parcelable support writes only a marker int, and
 * createFromParcel turns that marker back into a new instance.
 */
package com.lanrito.bantang.baselib.stat

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField

class StatProductFilterParams() : Parcelable {
    /**
     * Every setter writes into this map, so assigning a new map through the property drops all
     * entries set before.
     */
    @JSONField(name = "coupon_filter")
    var couponFilter : HashMap<String,Any> = HashMap()
        set(value) {
            field = value
        }

    fun setDeliverType(deliverType : Int) : StatProductFilterParams {
        // Each setter overwrites any earlier value for its key; for example, setDeliverType(1)
        // then setDeliverType(2) leaves deliver_type as 2.
        couponFilter.put("deliver_type",deliverType)
        return this
    }

    fun setReturnType(returnType : Int) : StatProductFilterParams {
        couponFilter.put("return_type",returnType)
        return this
    }

    fun setToProvince(toProvince : String) : StatProductFilterParams {
        couponFilter.put("to_province",toProvince)
        return this
    }

    fun setToCity(toCity : String) : StatProductFilterParams {
        couponFilter.put("to_city",toCity)
        return this
    }

    fun setDiscountFilter(discountFilter: String) : StatProductFilterParams {
        couponFilter.put("discount_filter",discountFilter)
        return this
    }

    fun setPlatformFilter(platformFilter: Any?) : StatProductFilterParams {
        // A null platform filter is skipped rather than stored, so any earlier platform_filter
        // value stays in place.
        if(null!=platformFilter){
            couponFilter.put("platform_filter",platformFilter)
        }

        return this
    }

    fun setPriceSort(priceSort: String) : StatProductFilterParams {
        couponFilter.put("price_sort",priceSort)
        return this
    }

    fun setDeliverInsurance(deliverInsurance: Int) : StatProductFilterParams {
        couponFilter.put("deliver_insurance",deliverInsurance)
        return this
    }

    /**
     * The key is free-form, so a key such as price_sort replaces the value from setPriceSort,
     * whichever call comes last.
     */
    fun setExtendField(key : String,value : String) : StatProductFilterParams {
        couponFilter.put(key,value)
        return this
    }

    fun setPlatformName(platformName : String) : StatProductFilterParams {
        couponFilter.put("platform_name",platformName)
        return this
    }

    fun joinMap(map : HashMap<String,Any>?) : StatProductFilterParams {
        // Stores this map itself, so entries set after joining still show up in the caller's map;
        // a null map is ignored and the builder is still returned.
        map?.put("coupon_filter",couponFilter)
        return this
    }

    companion object {
        @JvmField
        val CREATOR : Parcelable.Creator<StatProductFilterParams> = object : Parcelable.Creator<StatProductFilterParams> {
            override fun createFromParcel(parcel: Parcel): StatProductFilterParams? {
                // Reads the marker written by writeToParcel: a nonzero value yields a new
                // instance, and zero yields null.
                return if(parcel.readInt() != 0) StatProductFilterParams() else null
            }

            override fun newArray(size: Int): Array<StatProductFilterParams?> {
                return arrayOfNulls(size)
            }
        }
    }


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes 1 as the marker that createFromParcel checks for.
        parcel.writeInt(1)
    }

}
