/*
 * Defines string keys for statistics event attributes, mostly about push messages plus brand, shop
 * collection and network status, kept in a companion object so callers read them through the
 * interface without an instance.
 */
package com.lanrito.bantang.baselib.statistics.constants

import com.meituan.robust.ChangeQuickRedirect

interface StatEventAttr {
    companion object StatEventAttrCompanion {
        /**
         * Starts null and stays mutable so other code can assign a Robust ChangeQuickRedirect to
         * it.
         */
        var changeQuickRedirect: ChangeQuickRedirect? = null
        val regId: String = "reg_id"
        private val alias: String = "alias"
        val pushChannel: String = "push_channel"
        val planId: String = "plan_id"
        val messageId: String = "message_id"
        val pushSwitch: String = "push_switch"
        val pushType: String = "push_type"
        val pushUtm: String = "push_utm"
        val pushUrl: String = "push_url"
        val brandId: String = "brand_id"
        val btBrandId: String = "bt_brand_id"
        val shopIsCollect: String = "shop_is_collect"
        val networkStatus: String = "network_status"
    }
}
