/*
 * Plain holder for a data value and a list, with no validity check.
 */
package com.lanrito.bantang.baselib.frame.mvp.data

open class ListDataHolder<DATA>(val data: DATA?, val convertList: List<*>?)
