/*
 * Network response carrying the category tabs; tab stays null when the response lacks it.
 */
package com.lanrito.bantang.home.bean

import com.ex.sdk.android.frame.net.gemini.response.BaseNetworkResponse
import com.ex.sdk.android.utils.proguard.IKeepSource

/**
 * 首页分类Tab列表
 */
class HomeOperationCateResult : BaseNetworkResponse(), IKeepSource {
    var tab: List<HomeOperationCate>? = null
}
