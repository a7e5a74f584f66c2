/*
 * Wraps the recommended records list; record_list stays null until it is assigned.
 */
package com.lanrito.bantang.detail.record.bean

import com.ex.sdk.android.utils.proguard.IKeepSource

/**
 * 相关推荐的备案（bantang/record/recommendlist）
 */
class RecordRecommondResult : IKeepSource {
    var record_list: List<RecordationBean>? = null
}
