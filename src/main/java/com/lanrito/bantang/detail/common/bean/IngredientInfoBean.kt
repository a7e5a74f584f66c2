/*
 * Plain holder that groups the ingredient payload, with the record details kept in a nested class.
 */
package com.lanrito.bantang.detail.common.bean

import com.ex.sdk.android.utils.proguard.IKeepSource

/**
 * 成分分析：备案信息、功效成分、安全评分与成分总数
 */
class IngredientInfoBean : IKeepSource {
    var recordation: Recordation? = null
    var effect_infos: List<EffectInfosBean>? = null
    var safe_aggInfo: SafeAggInfoBean? = null
    /**
     * Stays 0 when the payload gives no count.
     */
    var ingredientCount: Int = 0

    class Recordation : IKeepSource {
        var recordType: String? = null
        var recordId: String? = null
        var madeArea: String? = null
    }
}
