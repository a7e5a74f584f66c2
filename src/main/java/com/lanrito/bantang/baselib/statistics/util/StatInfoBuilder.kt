/*
 * For example, page "home" at time 1234 gives "home_1234", and a null page gives "_1234".
 */
package com.lanrito.bantang.baselib.statistics.util

/**
 * 统计信息构造
 */
object StatInfoBuilder {

    /**
     * 页面会话标识：页面名加进入页面的时刻，每次新建会话都不同
     */
    @JvmStatic
    fun buildSession(pageName: String?): String {
        return "${pageName ?: ""}_${System.currentTimeMillis()}"
    }
}
