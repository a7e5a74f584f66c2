/*
 * Error consumer that ignores what the throwable says and answers the listener with the city and
 * province last saved in LocationSharedPreferences, so the caller still receives a location when
 * the request fails.
 */
package com.lanrito.bantang.baselib.location.amap

import com.lanrito.bantang.baselib.location.LocationSharedPreferences
import io.reactivex.functions.Consumer

class LocationFailureConsumer(private val listener: LocationUtils.LocationListener) : Consumer<Any> {

    override fun accept(t: Any) {
        handleError(t as Throwable)
    }

    private fun handleError(t: Throwable) {
        listener.onLocationInfo(LocationSharedPreferences.get().city,
                LocationSharedPreferences.get().province)
    }
}
