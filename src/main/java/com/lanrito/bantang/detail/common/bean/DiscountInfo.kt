/*
 * Holds a discount payload as plain mutable fields: two nullable lists whose items are small
 * nested holders.
 */
package com.lanrito.bantang.detail.common.bean

import com.ex.sdk.android.utils.proguard.IKeepSource

/**
 * 优惠信息：可领的券与店铺促销
 */
class DiscountInfo : IKeepSource {
    var discount: List<Discount>? = null
    var promotion: List<Promotion>? = null

    class Discount : IKeepSource {
        var id: Any? = null
        var type: Int? = null
        var ticketUrl: String? = null
        /**
         * The text fields default to "" so they can be shown without null checks, while id is
         * typed Any.
         */
        var leftTitle: String = ""
        var leftDesc: String = ""
        var rightTitleBefore: String = ""
        var rightTitle: String = ""
        var rightTitleBehind: String = ""
        var rightDesc: String = ""
    }

    class Promotion : IKeepSource {
        var title: String? = null
        var desc: String? = null
    }
}
