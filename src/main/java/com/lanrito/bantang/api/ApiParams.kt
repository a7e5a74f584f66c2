/*
 * getPageParams(2, 20) gives {page=2, pagesize=20}, keys in that order; the second key is all
 * lower case.
 */
package com.lanrito.bantang.api

/**
 * 接口的公共参数
 */
object ApiParams {

    /**
     * 分页参数：页码与每页条数
     */
    fun getPageParams(page: Int, pageSize: Int): Map<String, Any?> {
        return mapOf("page" to page, "pagesize" to pageSize)
    }
}
