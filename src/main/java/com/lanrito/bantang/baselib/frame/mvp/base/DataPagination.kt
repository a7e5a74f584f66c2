/*
 * Walks a chain of DataPage segments, tracking the current segment and the page number within it.
 */
package com.lanrito.bantang.baselib.frame.mvp.base

/**
 * 分页游标：当前所在的数据段与该段内已加载到的页码
 */
class DataPagination(private val firstPage: DataPage) {

    private var page: DataPage = firstPage

    var currentPage: Int = firstPage.startPage
        private set

    val startPage: Int
        get() = page.startPage

    val pageSize: Int
        get() = page.pageSize

    /**
     * 回到第一段数据
     */
    fun clear() {
        page = firstPage
    }

    /**
     * 当前段从起始页重新开始
     */
    fun refresh() {
        currentPage = page.startPage
    }

    fun hasNextPage(): Boolean {
        return page.next != null
    }

    /**
     * 转到下一段数据，下一次加载更多请求它的起始页
     */
    fun nextPage() {
        page = page.next ?: return
        // Example: the next segment starts at 1, so currentPage becomes 0 and one onPageLoaded
        // brings it to 1. A null next leaves both unchanged.
        currentPage = page.startPage - 1
    }

    /**
     * 一页加载成功后前进一页
     */
    fun onPageLoaded() {
        currentPage++
    }
}
