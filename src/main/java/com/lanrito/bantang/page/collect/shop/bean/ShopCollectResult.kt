/*
 * One page of collected shops; shopList is null when absent.
 */
package com.lanrito.bantang.page.collect.shop.bean

import com.ex.sdk.android.utils.proguard.IKeepSource
import com.lanrito.bantang.baselib.bean.ShopInfo

/**
 * 店铺收藏列表的一页
 */
class ShopCollectResult : IKeepSource {
    var shopList: List<ShopInfo>? = null
}
