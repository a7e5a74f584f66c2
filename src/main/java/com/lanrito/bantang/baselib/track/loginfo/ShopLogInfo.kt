/*
 * Adds shop fields to the common tracking map built by BaseLogInfo. setShopInfo writes shop_id,
 * out_shop_id, platform_id and seller_id through put, so a null field is skipped and the key keeps
 * whatever value it held. It returns this for chaining. Patching of setShopInfo follows this
 * class's own companion changeQuickRedirect, which is separate from the base class one.
 */
package com.lanrito.bantang.baselib.track.loginfo

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.lanrito.bantang.baselib.bean.ShopInfo

/**
 * @desc : 店铺 埋点信息对象
 */
class ShopLogInfo: BaseLogInfo(){

    fun setShopInfo(shopInfo: ShopInfo?): ShopLogInfo {
        if(changeQuickRedirect != null){
            val proxyResult: PatchProxyResult = PatchProxy.proxy(
                arrayOf<Any?>(shopInfo),
                this,
                changeQuickRedirect,
                false,
                6642,
                arrayOf(ShopInfo::class.java),
                ShopLogInfo::class.java
            )
            if(proxyResult.isSupported){
                return proxyResult.result as ShopLogInfo
            }
        }

        // A null shopInfo adds nothing and still returns this.
        shopInfo?.let {
            put("shop_id", it.shopId)
            put("out_shop_id", it.outShopId)
            put("platform_id", it.platformId)
            put("seller_id", it.sellerId)
        }

        return this
    }

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
