/*
 * Plain holder for one comment's user picture, name and text, plus a localLast flag that is false
 * until set.
 */
package com.lanrito.bantang.detail.standard.bean

import com.ex.sdk.android.utils.proguard.IKeepSource

/**
 * 一条用户评价
 */
class Comment : IKeepSource {
    var userImg: String? = null
    var userName: String? = null
    var content: String? = null
    var localLast: Boolean = false
}
