/*
 * One feed response page; the list and each entry in it may be null.
 */
package com.lanrito.bantang.home.bean

import com.ex.sdk.android.frame.net.gemini.response.BaseNetworkResponse
import com.ex.sdk.android.utils.proguard.IKeepSource

/**
 * 首页推荐流一页
 */
class HomeFeedResult : BaseNetworkResponse(), IKeepSource {
    var listData: List<HomeStandardResult?>? = null
}
