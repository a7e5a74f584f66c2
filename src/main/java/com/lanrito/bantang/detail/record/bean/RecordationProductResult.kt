/*
 * Wraps the product list for a record; item_list is null until it is assigned.
 */
package com.lanrito.bantang.detail.record.bean

import com.ex.sdk.android.utils.proguard.IKeepSource
import com.lanrito.bantang.baselib.bean.BaseProductBean

/**
 * 备案对应的优惠商品（bantang/record/itemList）
 */
class RecordationProductResult : IKeepSource {
    var item_list: List<BaseProductBean>? = null
}
