/*
 * Adapts one banner picture to IImagePagePic by returning pic, which may be null, as the image
 * URL.
 */
package com.lanrito.bantang.detail.standard.bean

import com.ex.sdk.android.utils.proguard.IKeepSource
import com.lanrito.bantang.detail.standard.widget.IImagePagePic

/**
 * 轮播图的一张图
 */
class PicsBean : IImagePagePic, IKeepSource {
    var pic: String? = null

    override fun getImagePagePicUrl(): String? {
        return pic
    }
}
