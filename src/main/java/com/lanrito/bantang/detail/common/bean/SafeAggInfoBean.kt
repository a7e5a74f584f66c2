/*
 * Plain holder for a score string and a nullable list of nested entries, each with an id, a name
 * and a num text defaulting to "".
 */
package com.lanrito.bantang.detail.common.bean

import com.ex.sdk.android.utils.proguard.IKeepSource

/**
 * 安全评分与各类风险成分
 */
class SafeAggInfoBean : IKeepSource {
    var score: String? = null
    var safe_infos: List<SafeInfosBean>? = null

    class SafeInfosBean : IKeepSource {
        var id: String? = null
        var name: String? = null
        var num: String = ""
    }
}
