/*
 * Extension functions that copy fields of bean and parameter objects into a StatAgent event
 * builder, and each returns that same builder so calls can be chained. The bean setters write
 * named object-info attributes through putObjInfoAttr. The setExtend functions instead hand the
 * builder's extend map to the parameter object's joinMap. Every function returns the builder
 * untouched when given null, so a chain can pass optional beans without checks.
 */
package com.lanrito.bantang.baselib.stat

import com.ex.android.statagent.StatEventBuilder as StatAgent
import com.lanrito.bantang.baselib.bean.BaseProductBean
import com.lanrito.bantang.baselib.bean.BaseRecordationBean
import com.lanrito.bantang.baselib.bean.BaseRelationBean
import com.lanrito.bantang.baselib.bean.BaseStandardBean
import com.lanrito.bantang.baselib.bean.ShopInfo

/**
 * 数据统计扩展方法
 */


fun StatAgent.setObjectStandard(bean: BaseStandardBean?): StatAgent {
    if (bean == null) {
        return this
    }
    putObjInfoAttr("standard_id", bean.standardId)
    putObjInfoAttr("relation_id", bean.relationId)
    putObjInfoAttr("price", bean.priceMin)
    return this
}


fun StatAgent.setObjectRelation(bean: BaseRelationBean?): StatAgent {
    if (bean == null) {
        return this
    }
    // Reads localStandardId into the same standard_id key that setObjectStandard fills from
    // standardId, so both bean kinds report under matching keys.
    putObjInfoAttr("standard_id", bean.localStandardId)
    putObjInfoAttr("relation_id", bean.relationId)
    putObjInfoAttr("price", bean.priceMin)
    return this
}

fun StatAgent.setProductObject(bean: BaseProductBean?): StatAgent {
    if (bean == null) {
        return this
    }
    putObjInfoAttr("item_id", bean.itemId)
    putObjInfoAttr("platform_id", bean.platformId)
    putObjInfoAttr("intv4", bean.intv4)
    putObjInfoAttr("final_price", bean.finalPrice)
    // Shop fields are read through the nullable shopInfo, so a product without shop info passes
    // null for shop_platform_id and shop_id.
    putObjInfoAttr("shop_platform_id", bean.shopInfo?.shopPlatformId)
    putObjInfoAttr("return_type", bean.returnType)
    putObjInfoAttr("deliver_type", bean.deliverType)
    putObjInfoAttr("shop_id", bean.shopInfo?.shopId)
    return this
}

fun StatAgent.setRecordationObject(bean: BaseRecordationBean?): StatAgent {
    if (bean == null) {
        return this
    }
    putObjInfoAttr("record_id", bean.recordId)
    // The minimum price goes under record_price here, not the price key used by the standard and
    // relation setters.
    putObjInfoAttr("record_price", bean.priceMin)
    return this
}

fun StatAgent.setShopInfoObject(info: ShopInfo?): StatAgent {
    if (info == null) {
        return this
    }
    putObjInfoAttr("shop_id", info.shopId)
    putObjInfoAttr("platform_id", info.platformId)
    putObjInfoAttr("shop_platform_id", info.shopPlatformId)
    putObjInfoAttr("shop_type_id", info.shopTypeId)
    return this
}

fun StatAgent.setExtendSearchParmas(parmas: StatSearchParmas?): StatAgent {
    if (parmas == null) {
        return this
    }
    // The parameter object does the copying: joinMap is given the builder's extend map rather than
    // returning values.
    parmas.joinMap(getExtendMap())
    return this
}

fun StatAgent.setExtendStandardParmas(parmas: StatStandardParmas?): StatAgent {
    if (parmas == null) {
        return this
    }
    parmas.joinMap(getExtendMap())
    return this
}

fun StatAgent.setExtendProductFilterParmas(params: StatProductFilterParams?): StatAgent {
    if (params == null) {
        return this
    }

    params.joinMap(this.getExtendMap())
    return this
}

fun StatAgent.setExtendProductParmas(parmas: StatProductParmas?): StatAgent {
    if (parmas == null) {
        return this
    }
    parmas.joinMap(getExtendMap())
    return this
}
