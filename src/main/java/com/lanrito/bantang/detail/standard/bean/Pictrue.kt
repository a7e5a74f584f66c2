/*
 * Holds one image's address, width and height; each may stay null.
 */
package com.lanrito.bantang.detail.standard.bean

import com.ex.sdk.android.utils.proguard.IKeepSource

/**
 * 图文详情的一张图
 */
class Pictrue : IKeepSource {
    var url: String? = null
    var width: Int? = null
    var height: Int? = null
}
