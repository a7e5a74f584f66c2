package com.ex.sdk.android.frame.back

/**
 * 如果Fragment想要处理后退键事件，就要实现此接口
 */
interface FragmentBackHandler {
    /**
     * 此Fragment回退键消费
     */
    fun consumeBackPress() : Boolean
}
