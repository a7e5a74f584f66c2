/*
 * Holds an original value and its converted list, both nullable and fixed once by the constructor.
 * Only its class tells it apart from the More and Pull variants.
 */
package com.lanrito.bantang.baselib.frame.mvp.delagation.view

import com.meituan.robust.ChangeQuickRedirect

class MvpLoadViewerDelegation<DATA> : IViewerDelegation<DATA> {
    override val original: DATA?
    override val convertList: List<*>?

    constructor(original: DATA?, convertList: List<*>?) {
        this.original = original
        this.convertList = convertList
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
