package com.lanrito.bantang.baselib.bean

/**
 * 列表中的分区标题
 */
open class CommonTitle(val title: String?)
