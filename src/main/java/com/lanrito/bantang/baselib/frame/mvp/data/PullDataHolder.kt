/*
 * Holder that is invalid only when data is null and convertList is null or empty.
 */
package com.lanrito.bantang.baselib.frame.mvp.data

abstract class PullDataHolder<DATA>(open val data: DATA?, open val convertList: List<*>?) {

    open fun isInvalid(): Boolean {
        return data == null && convertList.isNullOrEmpty()
    }
}
