/*
 * Builds the product log_info map through chained setters. Each setter returns this through apply
 * and stores one key through BaseLogInfo.put. The four stat-params setters instead merge a whole
 * params object into the same map that getMap() returns. A null params object is skipped, so it
 * adds nothing.
 */
package com.lanrito.bantang.baselib.track.loginfo

import com.lanrito.bantang.baselib.stat.StatProductFilterParams
import com.lanrito.bantang.baselib.stat.StatProductParmas
import com.lanrito.bantang.baselib.stat.StatSearchParmas
import com.lanrito.bantang.baselib.stat.StatStandardParmas
import com.lanrito.bantang.baselib.statistics.constants.StatEventAttr

/**
 * @desc : 商品 埋点信息对象（购买转链的 log_info），空值不写入
 */
class ProductLogInfo : BaseLogInfo() {

    fun setItemId(itemId: String?): ProductLogInfo = apply { put("item_id", itemId) }

    fun setPlatformId(platformId: String?): ProductLogInfo = apply { put("platform_id", platformId) }

    /**
     * Stored as an Int, not as a string.
     */
    fun setIntV4(intV4: Int): ProductLogInfo = apply { put("intv4", intV4) }

    fun setOriginPrice(originPrice: String?): ProductLogInfo = apply { put("origin_price", originPrice) }

    fun setFinalPrice(finalPrice: String?): ProductLogInfo = apply { put("final_price", finalPrice) }

    fun setTicketId(ticketId: String?): ProductLogInfo = apply { put("engine_ticket_id", ticketId) }

    /**
     * Stored as an Int, under a different key from the ticket id.
     */
    fun setTicketType(ticketType: Int): ProductLogInfo = apply { put("engine_ticket_type", ticketType) }

    fun setTicketUrl(ticketUrl: String?): ProductLogInfo = apply { put("ticket_url", ticketUrl) }

    fun setSellerId(sellerId: String?): ProductLogInfo = apply { put("seller_id", sellerId) }

    fun setShopLabel(shopLabel: String?): ProductLogInfo = apply { put("shop_label", shopLabel) }

    /**
     * Stored as 1 or 0 under the key StatEventAttr.shopIsCollect; for example, true puts 1.
     */
    fun setShopIsCollect(shopIsCollect: Boolean): ProductLogInfo =
        apply { put(StatEventAttr.shopIsCollect, if (shopIsCollect) 1 else 0) }

    /**
     * Record and standard rec types use separate keys, so both can appear in one log.
     */
    fun setRecordRecType(recordRecType: String?): ProductLogInfo = apply { put("record_rec_type", recordRecType) }

    fun setStandRecType(standRecType: String?): ProductLogInfo = apply { put("std_rec_type", standRecType) }

    /**
     * joinMap writes into the shared map itself, so its entries sit next to the single keys set
     * above.
     */
    fun setStandardParams(params: StatStandardParmas?): ProductLogInfo = apply { params?.joinMap(getMap()) }

    fun setProductParams(params: StatProductParmas?): ProductLogInfo = apply { params?.joinMap(getMap()) }

    fun setProductFilterParmas(params: StatProductFilterParams?): ProductLogInfo = apply { params?.joinMap(getMap()) }

    fun setSearchParams(params: StatSearchParmas?): ProductLogInfo = apply { params?.joinMap(getMap()) }
}
