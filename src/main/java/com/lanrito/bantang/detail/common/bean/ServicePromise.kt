/*
 * Plain holder of four nullable strings for one service promise entry.
 */
package com.lanrito.bantang.detail.common.bean

import com.ex.sdk.android.utils.proguard.IKeepSource

/**
 * 商家服务承诺
 */
class ServicePromise : IKeepSource {
    var tag: String? = null
    var desc: String? = null
    var url: String? = null
    var iconUrl: String? = null
}
