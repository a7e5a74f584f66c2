/*
 * Builds a flat key/value map of tracking fields and serializes it to a JSON string. The setters
 * and put calls all write into the one shared map and return the same instance, so calls chain.
 * toJsonString should come last so the output includes every earlier write.
 */
package com.lanrito.bantang.detail.common.bean

import com.ex.sdk.android.utils.proguard.IKeepSource
import com.ex.sdk.java.utils.json.JsonParser as FastJsonUtils

class TrackLogInfo : IKeepSource {
    /**
     * A later write to an existing key replaces the earlier value, and no method here removes an
     * entry.
     */
    private val mMap = HashMap<String, Any>()

    /**
     * 设置用户id
     */
    private fun setUserId(userId: String?): TrackLogInfo {
        // A null argument is skipped, so any value already stored under the key stays in place.
        if (userId != null) {
            mMap["user_id"] = userId
        }
        // Returning this lets callers chain further setters on the same map.
        return this
    }

    /**
     * 淘宝用户id
     *
     * @param taobaoUserId 淘宝用户id
     */
    private fun setTaobaoUserId(taobaoUserId: String?): TrackLogInfo {
        if (taobaoUserId != null) {
            mMap["taobao_user_id"] = taobaoUserId
        }
        return this
    }

    /**
     * 商品推荐spid【如果有，则上报】
     */
    fun setSpid(spid: String?): TrackLogInfo {
        if (spid != null) {
            mMap["spid"] = spid
        }
        return this
    }

    /**
     * 来源spid
     */
    fun setFromSpid(fromSpid: String?): TrackLogInfo {
        if (fromSpid != null) {
            mMap["from_spid"] = fromSpid
        }
        return this
    }

    /**
     * 设置渠道空间(utm)，标识数据的来源
     */
    private fun setUtm(utm: String?): TrackLogInfo {
        if (utm != null) {
            mMap["utm"] = utm
        }
        return this
    }

    /**
     * 记录召回类别
     */
    fun setRecordRecType(recordRecType: String?): TrackLogInfo {
        if (recordRecType != null) {
            mMap["record_rec_type"] = recordRecType
        }
        return this
    }

    /**
     * 记录标准召回类型
     */
    fun setStandRecType(standRecType: String?): TrackLogInfo {
        if (standRecType != null) {
            mMap["std_rec_type"] = standRecType
        }
        return this
    }

    fun put(key: String?, value: Any?): TrackLogInfo {
        // An empty or null key, or a null value, is dropped silently; put("", 1) leaves the map
        // unchanged.
        if (!key.isNullOrEmpty() && value != null) {
            mMap[key] = value
        }
        return this
    }

    fun putAll(map: Map<String, Any>?): TrackLogInfo {
        if (map != null) {
            // Entries from the given map overwrite keys of the same name that were already set.
            mMap.putAll(map)
        }
        return this
    }

    fun toJsonString(): String {
        // The map is read at call time, so calling this again after more writes yields a string
        // that includes them.
        return FastJsonUtils.toJSONString(mMap)
    }

    companion object
}
