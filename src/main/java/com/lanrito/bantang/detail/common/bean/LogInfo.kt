/*
 * Holds a flat set of logging values for a detail item, such as identifiers, prices,
 * recommendation types, search context and user or device ids, in one mutable object. Every field
 * is a nullable property whose custom setter only stores the value. Each field also has a matching
 * method that assigns it and returns the same instance, so calls can be chained in any order.
 * Nothing is checked, and no field depends on another.
 */
package com.lanrito.bantang.detail.common.bean

import com.ex.sdk.android.utils.proguard.IKeepSource

/**
 * Implements IKeepSource and holds only properties plus chaining setters, with no other behaviour,
 * so a fresh instance carries just the defaults below.
 */
class LogInfo : IKeepSource {
    /**
     * Most String fields start as an empty string rather than null, so a reader sees "" for any
     * value never set. Null still gets stored if a caller assigns it explicitly.
     */
    var coupon_id: String? = ""
        set(coupon_id) {
            field = coupon_id
        }
    var item_id: String? = ""
        set(item_id) {
            field = item_id
        }
    var platform_id: String? = ""
        set(platform_id) {
            field = platform_id
        }
    /**
     * The only numeric field, defaulting to 0. It stays nullable, so passing null through setIntv4
     * replaces the 0 with null.
     */
    var intv4: Int? = 0
        set(intv4) {
            field = intv4
        }
    var origin_price: String? = ""
        set(origin_price) {
            field = origin_price
        }
    var final_price: String? = ""
        set(final_price) {
            field = final_price
        }
    var shop_label: String? = ""
        set(shop_label) {
            field = shop_label
        }
    var pos: String? = ""
        set(pos) {
            field = pos
        }
    var std_rec_type: String? = ""
        set(std_rec_type) {
            field = std_rec_type
        }
    var record_rec_type: String? = ""
        set(record_rec_type) {
            field = record_rec_type
        }
    var coupon_rec_type: String? = ""
        set(coupon_rec_type) {
            field = coupon_rec_type
        }
    var search_word: String? = ""
        set(search_word) {
            field = search_word
        }
    var sort_type: String? = ""
        set(sort_type) {
            field = sort_type
        }
    var brand_name: String? = ""
        set(brand_name) {
            field = brand_name
        }
    var cate_name: String? = ""
        set(cate_name) {
            field = cate_name
        }
    var subcate_name: String? = ""
        set(subcate_name) {
            field = subcate_name
        }
    var all_affects: String? = ""
        set(all_affects) {
            field = all_affects
        }
    var safe_risks: String? = ""
        set(safe_risks) {
            field = safe_risks
        }
    var standard_id: String? = ""
        set(standard_id) {
            field = standard_id
        }
    var relation_id: String? = ""
        set(relation_id) {
            field = relation_id
        }
    var record_id: String? = ""
        set(record_id) {
            field = record_id
        }
    var spid: String? = ""
        set(spid) {
            field = spid
        }
    var from_spid: String? = ""
        set(from_spid) {
            field = from_spid
        }
    var device_id: String? = ""
        set(device_id) {
            field = device_id
        }
    var user_id: String? = ""
        set(user_id) {
            field = user_id
        }
    var taobao_user_id: String? = ""
        set(taobao_user_id) {
            field = taobao_user_id
        }
    /**
     * This field and the four after it start as null, unlike the empty-string fields above. A
     * consumer must therefore handle null here even when nothing was ever assigned.
     */
    var stid: String? = null
        set(stid) {
            field = stid
        }
    var utm: String? = null
        set(utm) {
            field = utm
        }
    var engine_ticket_id: String? = null
        set(engine_ticket_id) {
            field = engine_ticket_id
        }
    var engine_ticket_type: String? = null
        set(engine_ticket_type) {
            field = engine_ticket_type
        }
    var seller_id: String? = null
        set(seller_id) {
            field = seller_id
        }

    /**
     * Chaining setter: it writes through the property, so the custom setter runs, and then returns
     * this, letting calls such as setCoupon_id(a).setItem_id(b) build one object in a single
     * expression.
     */
    fun setCoupon_id(coupon_id: String?): LogInfo {
        this.coupon_id = coupon_id
        return this
    }

    fun setItem_id(item_id: String?): LogInfo {
        this.item_id = item_id
        return this
    }

    fun setPlatform_id(platform_id: String?): LogInfo {
        this.platform_id = platform_id
        return this
    }

    /**
     * Accepts null as well as a number, in line with the nullable intv4 field.
     */
    fun setIntv4(intv4: Int?): LogInfo {
        this.intv4 = intv4
        return this
    }

    fun setOrigin_price(origin_price: String?): LogInfo {
        this.origin_price = origin_price
        return this
    }

    fun setFinal_price(final_price: String?): LogInfo {
        this.final_price = final_price
        return this
    }

    fun setShop_label(shop_label: String?): LogInfo {
        this.shop_label = shop_label
        return this
    }

    fun setPos(pos: String?): LogInfo {
        this.pos = pos
        return this
    }

    /**
     * The method name joins the words differently from the field it sets, std_rec_type. The next
     * two methods, for record_rec_type and coupon_rec_type, follow the same pattern.
     */
    fun setStdRec_type(std_rec_type: String?): LogInfo {
        this.std_rec_type = std_rec_type
        return this
    }

    fun setRecordRec_type(record_rec_type: String?): LogInfo {
        this.record_rec_type = record_rec_type
        return this
    }

    fun setCouponRec_type(coupon_rec_type: String?): LogInfo {
        this.coupon_rec_type = coupon_rec_type
        return this
    }

    fun setSearch_word(search_word: String?): LogInfo {
        this.search_word = search_word
        return this
    }

    fun setSort_type(sort_type: String?): LogInfo {
        this.sort_type = sort_type
        return this
    }

    fun setBrand_name(brand_name: String?): LogInfo {
        this.brand_name = brand_name
        return this
    }

    fun setCate_name(cate_name: String?): LogInfo {
        this.cate_name = cate_name
        return this
    }

    fun setSubcate_name(subcate_name: String?): LogInfo {
        this.subcate_name = subcate_name
        return this
    }

    fun setAll_affects(all_affects: String?): LogInfo {
        this.all_affects = all_affects
        return this
    }

    fun setSafe_risks(safe_risks: String?): LogInfo {
        this.safe_risks = safe_risks
        return this
    }

    fun setStandard_id(standard_id: String?): LogInfo {
        this.standard_id = standard_id
        return this
    }

    fun setRelation_id(relation_id: String?): LogInfo {
        this.relation_id = relation_id
        return this
    }

    fun setRecord_id(record_id: String?): LogInfo {
        this.record_id = record_id
        return this
    }

    fun setSpid(spid: String?): LogInfo {
        this.spid = spid
        return this
    }

    fun setFrom_spid(from_spid: String?): LogInfo {
        this.from_spid = from_spid
        return this
    }

    fun setDevice_id(device_id: String?): LogInfo {
        this.device_id = device_id
        return this
    }

    /**
     * The id setters from here to setUtm accept null, so each one can clear its field as well as
     * set it.
     */
    fun setUser_id(user_id: String?): LogInfo {
        this.user_id = user_id
        return this
    }

    fun setTaobao_user_id(taobao_user_id: String?): LogInfo {
        this.taobao_user_id = taobao_user_id
        return this
    }

    fun setStid(stid: String?): LogInfo {
        this.stid = stid
        return this
    }

    fun setUtm(utm: String?): LogInfo {
        this.utm = utm
        return this
    }

    /**
     * The method is spelled "Ticker" but writes engine_ticket_id. Its parameter is a non-null
     * String, so Kotlin callers cannot clear the field with it and must assign engine_ticket_id =
     * null directly.
     */
    fun setEngineTickerId(engine_ticket_id: String): LogInfo {

        this.engine_ticket_id = engine_ticket_id
        return this
    }

    /**
     * Like setEngineTickerId, it takes only a non-null String, even though engine_ticket_type
     * itself accepts null.
     */
    fun setEngineTickerType(engine_ticket_type: String): LogInfo {

        this.engine_ticket_type = engine_ticket_type
        return this
    }

    /**
     * Takes a non-null String, so this is the only chaining path for seller_id that cannot clear
     * it. Assigning the property directly is how the field goes back to null.
     */
    fun setSellerId(seller_id: String): LogInfo {

        this.seller_id = seller_id
        return this
    }


}
