/*
 * Null-tolerant map emptiness check; instance gives Java callers a static field.
 */
package com.ex.sdk.util.collection

object MapUtil {
    @JvmField
    val instance: MapUtil = this

   /**
     * map是否为空
     */
    fun <K, V> isEmpty(map: Map<K, V>?): Boolean = map == null || map.isEmpty()
}
