/*
 * Holds the video attached to a coupon comment, a cover image and a video URL read from the
 * "cover" and "url" JSON keys, with chaining setters. It is Serializable, so it can travel inside
 * a serialized CouponComment.
 */
package com.lanrito.bantang.baselib.bigpicture.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.ex.sdk.android.utils.proguard.IKeepSource;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class CouponCommentVideo implements IKeepSource, Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    @JSONField(name = "cover")
    private String cover;
    @JSONField(name = "url")
    private String url;

    public String getCover() {
        return cover;
    }

    public CouponCommentVideo setCover(String cover) {
        this.cover = cover;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public CouponCommentVideo setUrl(String url) {
        this.url = url;
        return this;
    }
}
