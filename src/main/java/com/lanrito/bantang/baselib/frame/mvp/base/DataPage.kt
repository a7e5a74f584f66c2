/*
 * Segments form a singly linked chain; setNext replaces any earlier link of this segment.
 */
package com.lanrito.bantang.baselib.frame.mvp.base

/**
 * 一段分页数据：起始页码与每页条数；多段数据用 setNext 串起来，前一段加载完再加载下一段
 */
open class DataPage(val startPage: Int = 0, val pageSize: Int = 20) {

    var next: DataPage? = null
        private set

    fun setNext(next: DataPage) {
        this.next = next
    }
}
