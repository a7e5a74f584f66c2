/*
 * Pairs a source value with a list derived from it; either may be null.
 */
package com.lanrito.bantang.baselib.frame.mvp.delagation.view

interface IViewerDelegation<DATA> {

    val convertList: List<*>?

    val original: DATA?

}
