/*
 * Holds the content of one share: title, text, link, picture, callback, the list of ShareChannel
 * targets, display flags, and mode and type codes. Thanks to fastjson's alternateNames, five
 * string fields can be filled from either plain keys or share_-prefixed keys. Only those five
 * strings go through StringUtils.filterNull; the other setters store values as given. Mode and
 * type are raw ints that callers test through the isModeX and isTypeX checks.
 */
package com.lanrito.bantang.baselib.sns.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.ex.sdk.java.utils.text.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

/**
 * 分享内容
 */

public class ShareInfo {


    /**
     * Either key fills the field: {"share_title":"Hi"} and {"title":"Hi"} both set title to "Hi".
     */
    @JSONField(alternateNames = {"title", "share_title"})
    private String title = "";//标题
    @JSONField(alternateNames = {"content", "share_desc"})
    private String content = "";//内容
    @JSONField(alternateNames = {"linkUrl", "share_url"})
    private String linkUrl = "";//链接
    @JSONField(alternateNames = {"picUrl", "share_pic"})
    private String picUrl = "";//图片
    @JSONField(alternateNames = {"callback", "share_callback"})
    private String callback = "";//回调地址
    /**
     * Null until setChannels is called, so getChannels can return null and toString then prints
     * "channel=null".
     */
    private List<ShareChannel> channels;//分享渠道
    /**
     * Defaults to 0, so isModeZero() is true on a new object; any value other than 0 or 2 makes
     * both mode checks false.
     */
    private int mode;               //模式标识，0 或 2
    /**
     * Unlike the five filtered strings, this starts null and setAlertTitle stores null as is. JSON
     * may supply it as pickTitle or share_alert_title.
     */
    @JSONField(alternateNames = {"pickTitle", "share_alert_title"})
    private String alertTitle;               // 弹窗标题
    /**
     * Defaults to 0, which none of isTypeOne, isTypeTwo or isTypeThree accepts, so a new object
     * reports no default share type.
     */
    private int type;               //默认分享方式，取值 1、2、3

    private String summary;//分享描述
    private String body;
    private String tag;//分享的标签
    private String key;

    /**
     * Both flags start false, so isVisible() and isClickable() report false until they are
     * assigned.
     */
    private boolean visible;    // 是否显示
    private boolean clickable;   // 是否可点击


    /**
     * key is set only here, and getKey returns it as given, null included.
     */
    public ShareInfo(String key) {
        this.key = key;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean isModeZero() {
        return mode == 0;
    }

    public boolean isModeTwo() {
        return mode == 2;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        if (PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 6439, new Class[]{String.class}, Void.TYPE).isSupported)
            return;
        this.title = StringUtils.filterNull(title);
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        if (PatchProxy.proxy(new Object[]{linkUrl}, this, changeQuickRedirect, false, 6440, new Class[]{String.class}, Void.TYPE).isSupported)
            return;
        this.linkUrl = StringUtils.filterNull(linkUrl);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        if (PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 6441, new Class[]{String.class}, Void.TYPE).isSupported)
            return;
        this.content = StringUtils.filterNull(content);
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        if (PatchProxy.proxy(new Object[]{picUrl}, this, changeQuickRedirect, false, 6442, new Class[]{String.class}, Void.TYPE).isSupported)
            return;
        this.picUrl = StringUtils.filterNull(picUrl);
    }

    public List<ShareChannel> getChannels() {
        return channels;
    }

    public void setChannels(List<ShareChannel> channels) {
        this.channels = channels;
    }

    @Override
    public String toString() {
        PatchProxyResult localObject = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6443, new Class[]{}, String.class);
        if (localObject.isSupported) {
            return (String) localObject.result;
        } else {
            // Debug text that omits mode, type, alertTitle, summary, body, tag, key and the flags.
            // channels prints through List.toString, and ShareChannel has no toString override, so
            // each element shows in Object's default form.
            return "title = " + title + ",\ncontent = " + content + ",\nlinkurl = " + linkUrl + ",\npicUrl = " + picUrl + ", \nchannel=" + channels + ", \ncallback=" + callback;
        }
    }

    public void setCallback(String callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 6444, new Class[]{String.class}, Void.TYPE).isSupported)
            return;
        this.callback = StringUtils.filterNull(callback);
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isClickable() {
        return clickable;
    }

    public String getAlertTitle() {
        return alertTitle;
    }

    public void setAlertTitle(String alertTitle) {
        this.alertTitle = alertTitle;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isTypeOne() {
        return type == 1;
    }

    public boolean isTypeTwo() {
        return type == 2;
    }

    public boolean isTypeThree() {
        return type == 3;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getKey() {
        return key;
    }

    /**
     * Static redirect passed to each guarded setter and to toString.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
