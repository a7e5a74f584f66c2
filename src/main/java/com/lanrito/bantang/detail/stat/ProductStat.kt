/*
 * Adds a product list's product data, shop type, low-price tag and stat tags to a stat event
 * builder, then returns that same builder so calls can be chained.
 */
package com.lanrito.bantang.detail.stat

import com.ex.android.statagent.StatEventBuilder as StatAgent
import com.lanrito.bantang.baselib.stat.setProductObject
import com.lanrito.bantang.detail.common.bean.ProductList

fun StatAgent.setProductListObject(productList: ProductList): StatAgent {
    setProductObject(productList)
    // Passes null when the list has no shop info.
    putObjInfoAttr("shop_type_id", productList.shopInfo?.shopTypeId)
    putObjInfoAttr("lowest_tag", productList.webLowPrice)
    putObjInfoAttr("tags", productList.statTags)
    return this
}
