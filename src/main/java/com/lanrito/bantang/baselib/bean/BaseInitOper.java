/*
 * Holds one picture slot's address, size and link, with pictureUrlEmpty as its only logic.
 */
package com.lanrito.bantang.baselib.bean;

import com.ex.sdk.android.utils.proguard.IKeepSource;

/**
 * 配置下发的图片运营位：图片地址与尺寸，点击跳转链接
 */
public class BaseInitOper implements IKeepSource {
    private String url;
    /**
     * width and height stay 0 when unset, so a ratio taken from them needs a zero check first.
     */
    private int width;
    private int height;
    private String linkUrl;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    /** No picture address, so nothing to show. */
    public boolean pictureUrlEmpty() {
        // Null, "" and whitespace-only text all count as empty, since trim runs before the check.
        return url == null || url.trim().isEmpty();
    }
}
