/*
 * Provides a factory that returns a separate new SingleLiveEvent of Void for each call.
 */
package com.lanrito.bantang.home

import com.lanrito.bantang.baselib.frame.mvvm.SingleLiveEvent

val mCutbackTabNotifyFactory: () -> SingleLiveEvent<Void> = {
    SingleLiveEvent<Void>()
}
