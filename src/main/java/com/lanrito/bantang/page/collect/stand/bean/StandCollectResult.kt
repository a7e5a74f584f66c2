/*
 * One page of collected items; itemList is null when absent.
 */
package com.lanrito.bantang.page.collect.stand.bean

import com.ex.sdk.android.utils.proguard.IKeepSource

/**
 * 标品收藏列表的一页
 */
class StandCollectResult : IKeepSource {
    var itemList: List<StandCollectItemBean>? = null
}
