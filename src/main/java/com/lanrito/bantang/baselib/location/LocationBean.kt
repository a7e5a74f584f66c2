/*
 * Holds a located city and province; checkData is true only when both are non-null and non-empty.
 */
package com.lanrito.bantang.baselib.location

import com.ex.sdk.android.utils.proguard.IKeepSource

/**
 * 定位结果：城市与省份
 */
class LocationBean(var city: String? = null, var province: String? = null) : IKeepSource {
    fun checkData(): Boolean {
        return !city.isNullOrEmpty() && !province.isNullOrEmpty()
    }
}
