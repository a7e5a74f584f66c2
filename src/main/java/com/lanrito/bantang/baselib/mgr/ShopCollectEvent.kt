/*
 * Copies the shop's ids and its collect flag when the event is built, so later changes to the
 * ShopInfo do not alter an event already posted.
 */
package com.lanrito.bantang.baselib.mgr

import com.lanrito.bantang.baselib.bean.ShopInfo

/**
 * 店铺收藏状态变了（RxBus 事件）：店铺的 id 与收藏后的状态
 */
class ShopCollectEvent(shopInfo: ShopInfo) {
    val shopId: String? = shopInfo.shopId
    val outShopId: String? = shopInfo.outShopId
    val platformId: String? = shopInfo.platformId
    /**
     * A null isCollect counts as not collected.
     */
    val isCollect: Boolean = shopInfo.isCollect == true
}
