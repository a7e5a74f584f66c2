/*
 * Immutable state for a tip row; isError reports only the network-error flag, not loading or an
 * empty message.
 */
package com.lanrito.bantang.detail.common.bean

/**
 * 列表中的提示行：空数据、网络错误（点击重试）或加载中
 */
class PageTips(val msg: String = "", val isNetErr: Boolean = false, val isLoading: Boolean = false) {
    fun isError(): Boolean {
        return isNetErr
    }
}
