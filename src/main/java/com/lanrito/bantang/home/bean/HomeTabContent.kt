/*
 * Network response for one category tab; its items arrive in matchColor, which is null if absent.
 */
package com.lanrito.bantang.home.bean

import com.ex.sdk.android.frame.net.gemini.response.BaseNetworkResponse
import com.ex.sdk.android.utils.proguard.IKeepSource

/**
 * 首页分类Tab的内容
 */
class HomeTabContent : BaseNetworkResponse(), IKeepSource {
    var matchColor: List<HomeStandardBean>? = null
}
