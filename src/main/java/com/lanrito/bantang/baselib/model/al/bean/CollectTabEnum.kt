/*
 * CollectTabEvent carries one of these values to say which collect list it refers to.
 */
package com.lanrito.bantang.baselib.model.al.bean

/**
 * The two lists of the collect page.
 */
enum class CollectTabEnum {
    COLLECT_PRODUCT,
    COLLECT_SHOP
}
