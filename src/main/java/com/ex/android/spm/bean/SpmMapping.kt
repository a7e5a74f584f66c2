/*
 * Holds one nullable map from names to untyped values.
 */
package com.ex.android.spm.bean

import com.ex.sdk.android.utils.proguard.IKeepSource

/**
 * assets/spid.json：页面/模块名到 spid 值的映射
 */
class SpmMapping : IKeepSource {
    var data: Map<String, Any>? = null
}
