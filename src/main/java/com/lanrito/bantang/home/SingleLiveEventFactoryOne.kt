/*
 * Provides a factory that builds a new, payload-less SingleLiveEvent on every call.
 */
package com.lanrito.bantang.home

import com.lanrito.bantang.baselib.frame.mvvm.SingleLiveEvent

val mWorkManagerStatusListFactory: () -> SingleLiveEvent<Void> = {
    SingleLiveEvent<Void>()
}
