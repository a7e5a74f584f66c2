/*
 * Plain holder for one effect entry, where num is text and defaults to "".
 */
package com.lanrito.bantang.detail.common.bean

import com.ex.sdk.android.utils.proguard.IKeepSource

/**
 * 一种功效与含该功效的成分数
 */
class EffectInfosBean : IKeepSource {
    var id: String? = null
    var name: String? = null
    var num: String = ""
}
