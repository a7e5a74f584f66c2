package com.ex.sdk.util.collection

/**
 * 自定义格式化
 */
interface ToStringFormatter<T> {
    /**
     * 格式化元素
     */
    fun format(item: T): String
}
