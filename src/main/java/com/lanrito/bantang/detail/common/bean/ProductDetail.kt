/*
 * Describes the product detail payload that fastjson fills from JSON. Each property is bound to a
 * snake_case key by @JSONField and sits on top of the fields inherited from BaseProductBean.
 * Prices come in two parallel sets, single purchase and group purchase, and each set is a price
 * string, a list of formula elements and a DiscountInfo. The rest covers SKU properties, the shop
 * flag, shop services and report info.
 */
package com.lanrito.bantang.detail.common.bean

import com.alibaba.fastjson.annotation.JSONField
import com.ex.sdk.android.utils.proguard.IKeepSource
import com.lanrito.bantang.baselib.bean.BaseProductBean
import com.lanrito.bantang.baselib.view.PirceFormulaElement

/**
 * When a key is absent, the property keeps its default: bestPrice stays an empty string,
 * isBantangShop stays false, and the rest stay null.
 */
class ProductDetail : BaseProductBean(), IKeepSource {
    /**产品top图 */
    @JSONField(name = "top_pic") var topPic: String? = null

    @JSONField(name = "sku_props") var skuProps: List<SkuProps>? = null

    /**
     * Each SKU property entry is a pair of strings read from "pname" and "vname"; both stay null
     * when the JSON omits them.
     */
    class SkuProps : IKeepSource {
        @JSONField(name = "pname") var pname: String? = null
        @JSONField(name = "vname") var vname: String? = null


    }


    /**单买价格标签 */
    @JSONField(name = "one_raw_price") var oneRawPrice: String? = null

    /**单买公示 */
    @JSONField(name = "one_computation_info") var oneComputationInfo: List<PirceFormulaElement>? = null

    /**单买优惠信息 */
    @JSONField(name = "one_discount_info") var oneDiscountInfo: DiscountInfo? = null

    /**团购价格 */
    @JSONField(name = "best_price") var bestPrice: String? = ""

    /**包邮券门槛 */
    @JSONField(name = "best_num") var bestNum: Int? = null

    /**团购价格公式 */
    @JSONField(name = "best_computation_info") var bestComputationInfo: List<PirceFormulaElement>? = null

    /**团购优惠信息 */
    @JSONField(name = "best_discount_info") var bestDiscountInfo: DiscountInfo? = null

    /**是否是本平台店铺产品 */
    @JSONField(name = "is_shop_bt") var isBantangShop: Boolean = false




    // seller_id: BaseProductBean's sellerId

    /**商家的服务 */
    @JSONField(name = "service_promise_list") var servicePromiseList: List<ServicePromise>? = null

    /**商家视图上报信息 */
    @JSONField(name = "report_info") var shopReportInfo: ShopReportInfo? = null
}
