/*
 * Carries the items for the similar row; datas stays null when not supplied.
 */
package com.lanrito.bantang.detail.standard.bean

import com.ex.sdk.android.utils.proguard.IKeepSource

/**
 * 同类体验：一行横向滑动的单品
 */
class SimilarRelations : IKeepSource {
    var datas: List<DetailStandardBean>? = null
}
