/*
 * Describes one share target: a channel key, a label to show, a numeric type and a URL. The two
 * string setters pass input through StringUtils.filterNull, while type is stored as given. Each
 * is* check runs the Robust PatchProxy hook first; when no patch handles the call, it compares
 * channel against one fixed key. Because the five keys differ, at most one of those checks is true
 * for a given channel.
 */
package com.lanrito.bantang.baselib.sns.bean;

import com.ex.sdk.java.utils.text.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 分享渠道
 */

public class ShareChannel {

    /**
     * Matched exactly and case-sensitively by the is* checks, so a value such as "Weibo" satisfies
     * none of them.
     */
    private String channel = "";//渠道
    private String displayName = "";//显示文字
    private int type;//类型

    private String url = "";//地址

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        if (PatchProxy.proxy(new Object[]{channel}, this, changeQuickRedirect, false, 6431, new Class[]{String.class}, Void.TYPE).isSupported)
            return;
        // The is* checks call equals on the literal key, so they stay null-safe whatever
        // filterNull returns.
        this.channel = StringUtils.filterNull(channel);
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        if (PatchProxy.proxy(new Object[]{displayName}, this, changeQuickRedirect, false, 6432, new Class[]{String.class}, Void.TYPE).isSupported)
            return;
        this.displayName = StringUtils.filterNull(displayName);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    // 微信好友
    public boolean isWeixinFriends() {
        PatchProxyResult patchProxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6433, new Class[]{}, Boolean.TYPE);
        if (patchProxy.isSupported) {
            return (boolean) patchProxy.result;
        } else {
            // When the patch hook does not handle the call, any channel other than this exact key
            // gives false.
            return "weixinfriends".equals(channel);
        }
    }

    // 朋友圈
    public boolean isFriendsCircle() {
        PatchProxyResult patchProxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6434, new Class[]{}, Boolean.TYPE);
        if (patchProxy.isSupported) {
            return (boolean) patchProxy.result;
        } else {
            return "friendscircle".equals(channel);
        }
    }

    //微博
    public boolean isWeibo() {
        PatchProxyResult patchProxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6435, new Class[]{}, Boolean.TYPE);
        if (patchProxy.isSupported) {
            return (boolean) patchProxy.result;
        } else {
            return "weibo".equals(channel);
        }
    }

    // QQ好友
    public boolean isQqFriends() {
        PatchProxyResult patchProxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6436, new Class[]{}, Boolean.TYPE);
        if (patchProxy.isSupported) {
            return (boolean) patchProxy.result;
        } else {
            return "qqfriends".equals(channel);
        }
    }

    // QQ空间
    public boolean isQqZone() {
        PatchProxyResult patchProxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6437, new Class[]{}, Boolean.TYPE);
        if (patchProxy.isSupported) {
            return (boolean) patchProxy.result;
        } else {
            return "qqzone".equals(channel);
        }
    }

    public String getUrl() {
        return url;
    }

    /**
     * Static redirect passed to every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
