/*
 * Builds a map of coupon values that fastjson serializes under the name coupon. Chained setters
 * put entries and return this instance, and joinMap attaches the map to a caller's map. Parceling
 * writes a marker int, which createFromParcel turns into a new instance.
 */
package com.lanrito.bantang.baselib.stat

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField

class StatProductParmas() : Parcelable {
    @JSONField(name = "coupon")
    var coupon: HashMap<String, Any> = HashMap()
        set(value) {
            field = value
        }

    fun setShopTypeId(shopTypeId : Int?) : StatProductParmas{
        // A null shop type id adds nothing, so any earlier shop_type_id entry is kept.
        if(null!=shopTypeId)
            coupon.put("shop_type_id",shopTypeId.toInt())

        return this
    }

    fun setLowestTag(lowestTag : Int) : StatProductParmas{
        coupon.put("lowest_tag",lowestTag)
        return this
    }

    fun setExtendField(key : String,value : String) : StatProductParmas{
        coupon.put(key,value)
        return this
    }

    fun joinMap(map : HashMap<String,Any>?) : StatProductParmas{
        // Puts the live map rather than a snapshot, so later setter calls still appear; a null map
        // is skipped.
        map?.put("coupon",coupon)
        return this
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<StatProductParmas> {
            override fun createFromParcel(parcel: Parcel): StatProductParmas? {
                // A nonzero marker gives a new instance and zero gives null, matching the 1 that
                // writeToParcel writes.
                return if (parcel.readInt() != 0) StatProductParmas() else null
            }

            override fun newArray(size: Int): Array<StatProductParmas?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }
}
