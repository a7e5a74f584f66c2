/*
 * Plain holder for one platform's name, request value and price.
 */
package com.lanrito.bantang.detail.common.bean

import com.ex.sdk.android.utils.proguard.IKeepSource

/**
 * 购买渠道（平台）及其最低价；value 为请求参数 p 的取值
 */
class PlatformPrice : IKeepSource {
    var name: String? = null
    var value: String? = null
    var price: String? = null
    /**
     * Starts false until code using this bean sets it.
     */
    var localSelected: Boolean = false
}
