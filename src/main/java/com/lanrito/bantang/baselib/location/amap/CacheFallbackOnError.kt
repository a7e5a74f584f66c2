/*
 * Error consumer for an Rx chain: it casts the received value to Throwable, so other types raise
 * ClassCastException, then reads the cached location bean from LocationSharedPreferences.
 */
package com.lanrito.bantang.baselib.location.amap

import com.lanrito.bantang.baselib.location.LocationSharedPreferences
import io.reactivex.Observable
import io.reactivex.functions.Consumer

object CacheFallbackOnError : Consumer<Any> {

    override fun accept(e: Any) {
        fallbackToCache(e as Throwable)
    }

    private fun fallbackToCache(e: Throwable) {
        Observable.just(
            LocationSharedPreferences.get().locationBean
        )
    }
}
