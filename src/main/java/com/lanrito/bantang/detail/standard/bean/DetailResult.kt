/*
 * Holds one standard detail response. Any field may be null, and StandardColorDetailActivity reads
 * a null isCollect as not collected.
 */
package com.lanrito.bantang.detail.standard.bean

import com.ex.sdk.android.utils.proguard.IKeepSource
import com.lanrito.bantang.detail.common.bean.IngredientInfoBean

/**
 * 单品详情（bantang/standard/detail）
 */
class DetailResult : IKeepSource {
    var standard: DetailStandardBean? = null
    var shareMsg: ShareMsg? = null
    var isCollect: Boolean? = null
    var ingredientInfo: IngredientInfoBean? = null
}
