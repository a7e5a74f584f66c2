/*
 * Defines string names for statistics events: push registration, delivery, display and click, plus
 * product, brand and price-comparison events, held in a companion object so callers read them as
 * constants through the interface.
 */
package com.lanrito.bantang.baselib.statistics.constants

import com.meituan.robust.ChangeQuickRedirect

interface StatEventName {
    companion object StatEventNameCompanion {
        var changeQuickRedirect: ChangeQuickRedirect? = null
        val pushReg: String = "push_reg"
        val pushDelivery: String = "push_delivery"           // 推送到达
        /**
         * Private, unlike the other names here, so only code inside this companion object can read
         * it.
         */
        private val pushShow: String = "push_show"           // 推送展示
        val pushClick: String = "push_click"
        val buyDetail: String = "buy_detail"
        val brandView: String = "brand_view"
        val brandClick: String = "brand_click"
        val moreClick: String = "more_click"
        val stdProductView: String = "std_product_view"          // 商品曝光
        val stdProductClick: String = "std_product_click"        // 商品点击
        val compareNoResult: String = "compare_no_result"               // 比价搜索无结果
    }
}
