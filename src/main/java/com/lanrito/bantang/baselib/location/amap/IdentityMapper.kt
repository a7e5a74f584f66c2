/*
 * Rx mapping function that casts each emitted value to LocationBean and returns that same
 * instance, so a mistyped emission fails with ClassCastException.
 */
package com.lanrito.bantang.baselib.location.amap

import com.lanrito.bantang.baselib.location.LocationBean
import io.reactivex.functions.Function

object IdentityMapper : Function<Any, LocationBean> {
    override fun apply(data: Any): LocationBean {
        return identity(data as LocationBean)
    }

    private fun identity(data: LocationBean): LocationBean {
        return data
    }
}
