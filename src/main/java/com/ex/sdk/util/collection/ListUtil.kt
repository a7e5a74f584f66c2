/*
 * Null-tolerant helpers for reading, removing and joining list items, where a null list acts as
 * empty. Removal by position first looks up the item and then removes it by value, so an
 * out-of-range position or a null item returns false and changes nothing.
 */
package com.ex.sdk.util.collection

object ListUtil {
    /**
     * 集合是否为空
     */
    fun <T> isEmpty(list: List<T>?): Boolean = list == null || list.isEmpty()

    /**
     * 集合长度
     */
    fun <T> size(list: List<T>?): Int = list?.size ?: 0

    /**
     * 检查列表位置
     */
    fun <T> checkIndex(list: List<T>?, position: Int) = position in 0 until size(list)

    /**
     * 查询列表元素
     */
    fun <T> getItem(list: List<T>?, position: Int): T? = list?.getOrNull(position)

    /**
     * 删除特定位置元素
     */
    fun <T> removeAt(list: MutableList<T>?, position: Int) = remove(list, getItem(list, position))

    /**
     * 删除特定元素
     */
    fun <T> remove(list: MutableList<T>?, item: T?) = item != null && list?.remove(item) == true

    /**
     * 拼接并格式化列表
     */
    fun <T> joinToString(
        list: List<T>?,
        separator: String?,
        skipEmpty: Boolean,
        formatter: ToStringFormatter<T>?
    ) : String {
        if(list.isNullOrEmpty()) return ""
        val result = StringBuilder()
        var first = true
        list.forEach {
            // A formatter takes precedence; without one, a null item yields an empty string, which
            // skipEmpty then drops.
            val string = formatter?.format(it) ?: it?.toString() ?: ""
            // 跳过的空元素不追加分隔符
            if (skipEmpty && string.isEmpty()) {
                return@forEach
            }
            // Separators go only between kept items: [a, "", b] with "," gives "a,b" when skipping
            // and "a,,b" otherwise.
            if (first.not()) {
                result.append(separator ?: "")
            }
            result.append(string)
            first = false
        }
        return result.toString()
    }
}
