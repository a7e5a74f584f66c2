/*
 * Holds the price list payload; couponList starts as an empty list, while platformPrice starts
 * null.
 */
package com.lanrito.bantang.detail.common.bean

import com.ex.sdk.android.utils.proguard.IKeepSource

/**
 * 比价列表：购买渠道与店铺商品
 */
class ProductPriceList : IKeepSource {
    var platformPrice: List<PlatformPrice>? = null
    var couponList: List<ProductList>? = ArrayList()
}
