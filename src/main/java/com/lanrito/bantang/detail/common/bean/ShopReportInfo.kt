/*
 * Holds a report as a tree: header titles, body rows that each carry a list of title and
 * description contents, and an optional footer image.
 */
package com.lanrito.bantang.detail.common.bean

import com.ex.sdk.android.utils.proguard.IKeepSource

/**
 * 优选店铺的测评报告：表头、各行内容、报告时间与底部图片
 */
class ShopReportInfo : IKeepSource {
    var reportId: String? = null
    var header: List<Header>? = null
    var body: List<Body>? = null
    var reportTime: String? = null
    var footer: Footer? = null

    class Header : IKeepSource {
        var title: String? = null
    }

    class Body : IKeepSource {
        var title: String? = null
        var contents: List<Content>? = null
    }

    class Content : IKeepSource {
        var title: String? = null
        var desc: String? = null
    }

    class Footer : IKeepSource {
        var imgUrl: String? = null
        /**
         * Both sizes are nullable Int, and the shop widget falls back to its own default for each
         * one that is missing.
         */
        var imgWidth: Int? = null
        var imgHeight: Int? = null
        var url: String? = null
    }
}
