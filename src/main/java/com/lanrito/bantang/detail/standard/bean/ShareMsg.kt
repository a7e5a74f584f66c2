/*
 * Plain holder for share text, link and image; all four fields stay null until assigned.
 */
package com.lanrito.bantang.detail.standard.bean

import com.ex.sdk.android.utils.proguard.IKeepSource

/**
 * 分享文案：标题、描述、落地页与图片
 */
class ShareMsg : IKeepSource {
    var title: String? = null
    var desc: String? = null
    var url: String? = null
    var pic: String? = null
}
