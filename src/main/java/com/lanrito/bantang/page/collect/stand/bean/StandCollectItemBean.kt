/*
 * Wraps one collected item; standard stays null when the entry lacks it.
 */
package com.lanrito.bantang.page.collect.stand.bean

import com.ex.sdk.android.utils.proguard.IKeepSource
import com.lanrito.bantang.detail.standard.bean.DetailStandardBean

/**
 * 收藏列表的一项：收藏的单品（含色号/规格名）
 */
class StandCollectItemBean : IKeepSource {
    var standard: DetailStandardBean? = null
}
