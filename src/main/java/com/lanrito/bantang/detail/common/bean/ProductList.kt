/*
 * Extends the base product bean with price, tag and tip fields; webLowPrice stays 0 unless set,
 * and localShowFavTips starts false.
 */
package com.lanrito.bantang.detail.common.bean

import com.lanrito.bantang.baselib.bean.BaseProductBean

/**
 * 比价列表中的一个店铺商品
 */
class ProductList : BaseProductBean() {
    var originPrice: String? = null
    /** 1：全网最低价 */
    var webLowPrice: Int = 0
    var statTags: String? = null
    var localShowFavTips: Boolean = false
}
