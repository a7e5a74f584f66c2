/*
 * Holds the one field read from the link-conversion response, schema_url, which is null until it
 * is set.
 */
package com.lanrito.bantang.baselib.track.bean

import com.ex.sdk.android.utils.proguard.IKeepSource

/**
 * 转链结果：schema_url 为 /platform/client/launch/ 链接（launch_type、http_url、app_url、scheme ...）
 */
class TrackResult : IKeepSource {
    var schema_url: String? = null
}
