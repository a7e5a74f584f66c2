/*
 * Wraps a string map that is published under the "standard" key; setters chain by returning this,
 * joinMap places the map into a caller's map, and toJsonString serializes it through the JSON
 * utility. Parceling writes only a marker int, and the creator answers a nonzero marker with a
 * new, empty instance.
 */
package com.lanrito.bantang.baselib.stat

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.ex.sdk.java.utils.json.JsonParser as JsonUtil

class StatStandardParmas : Parcelable {

    @JSONField(name = "standard")
    var standard : HashMap<String, String> = HashMap()

    /**
     * Repeated calls overwrite standard_id, and put can write the same key.
     */
    fun setStandardId(standardId : String) : StatStandardParmas {
        standard["standard_id"] = standardId
        return this
    }

    fun setRelationId(relationId : String) : StatStandardParmas {
        standard["relation_id"] = relationId
        return this
    }

    fun put(
        key: String,
        value: String
    ): StatStandardParmas {
        standard[key] = value
        return this
    }

    /**
     * The same map instance is stored, so later setters also show in the joined map.
     */
    fun joinMap(map: HashMap<String, Any>?) : StatStandardParmas {
        map?.let {
            it["standard"] = standard
        }
        return this
    }

    fun toJsonString() : String{
        return JsonUtil.toJson(standard)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<StatStandardParmas> = StandardParmasCreator()
    }
}

class StandardParmasCreator : Parcelable.Creator<StatStandardParmas> {
    override fun createFromParcel(parcel: Parcel): StatStandardParmas? {
        // A zero marker yields null, a nonzero marker a fresh instance.
        return if (parcel.readInt() != 0)
            StatStandardParmas()
        else
            null
    }

    override fun newArray(size: Int): Array<StatStandardParmas?> {
        return arrayOfNulls(size)
    }
}
