/*
 * Builds ShareInfo objects and the ShareChannel entries the share dialog displays.
 * buildShareContent calls createShareContent to fill in the title, text, link and picture, then
 * attaches the channel list from getChannelList. createChannel maps a channel key to a
 * ShareChannel that carries an icon resource. getDefaultChannels, getChannelList and
 * getFallbackChannels all produce the same four channels in the same order: weixinfriends,
 * friendscircle, qqfriends and qqzone.
 */
package com.lanrito.bantang.baselib.share;

import com.ex.sdk.java.utils.text.StringUtils;
import com.lanrito.bantang.baselib.R;
import com.lanrito.bantang.baselib.model.AppConfig;
import com.lanrito.bantang.baselib.sns.bean.ShareChannel;
import com.lanrito.bantang.baselib.sns.bean.ShareInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:分享辅助类
 */
public class ShareHelper {

    /**
     * Read once from AppConfig when the class is initialized. A later change to the config value
     * does not update this field.
     */
    public static final String defaultImage = AppConfig.INSTANCE.getDefaultShareImage();

    public static ShareInfo buildShareContent(String title, String content, String url, String iconUrl, String noticeTitle) {
        ShareInfo shareInfo = createShareContent(title, content, url, iconUrl, noticeTitle);
        // Each call attaches a newly built channel list, so two ShareInfo objects never start out
        // sharing one list.
        shareInfo.setChannels(getChannelList());
        return shareInfo;
    }

    public static ShareInfo createShareContent(String title, String content, String url, String iconUrl, String noticeTitle) {
        ShareInfo shareInfo = new ShareInfo(noticeTitle);
        shareInfo.setTitle(title);
        shareInfo.setContent(content);
        shareInfo.setLinkUrl(url);
        // A null or empty iconUrl, as judged by StringUtils.isEmpty, falls back to defaultImage;
        // any other value is used unchanged.
        shareInfo.setPicUrl(StringUtils.isEmpty(iconUrl) ? defaultImage : iconUrl);
        return shareInfo;
    }

    /**
     * Each call builds a new list of four channels. None of them is null, because createChannel
     * matches all four keys.
     */
    public static List<ShareChannel> getDefaultChannels() {
        List<ShareChannel> list = new ArrayList<>();

        list.add(createChannel(Constants.KEY_WEIXIN_FRIENDS));
        list.add(createChannel(Constants.KEY_FRIENDS_CIRCLE));
        list.add(createChannel(Constants.QQ_FRIENDS));
        list.add(createChannel(Constants.QQ_ZONE));

        return list;
    }

    private static List<ShareChannel> getChannelList() {

        List<ShareChannel> channels = new ArrayList<>();

        channels.add(createChannel(Constants.KEY_WEIXIN_FRIENDS));
        channels.add(createChannel(Constants.KEY_FRIENDS_CIRCLE));
        channels.add(createChannel(Constants.QQ_FRIENDS));
        channels.add(createChannel(Constants.QQ_ZONE));

        return channels;
    }

    public static List<ShareChannel> getFallbackChannels() {
        List<ShareChannel> list = new ArrayList<>();

        list.add(createChannel(Constants.KEY_WEIXIN_FRIENDS));
        list.add(createChannel(Constants.KEY_FRIENDS_CIRCLE));
        list.add(createChannel(Constants.QQ_FRIENDS));
        list.add(createChannel(Constants.QQ_ZONE));

        return list;
    }

    /**
     * Compares channelName against the Constants keys with equals on the constant, so a null name
     * matches nothing. A null name or any unknown key returns null, and callers that add the
     * result to a list get a null entry. Each match builds a new ShareChannel with the given key
     * and an icon resource id stored as its type.
     */
    public static ShareChannel createChannel(String channelName) {
        ShareChannel result = null;
        if (Constants.KEY_WEIXIN_FRIENDS.equals(channelName)) {
            result = new ShareChannel();
            result.setChannel(channelName);
            result.setDisplayName("");
            result.setType(R.mipmap.ic_share_dialog_weixin);
        } else if (Constants.KEY_FRIENDS_CIRCLE.equals(channelName)) {
            result = new ShareChannel();
            result.setChannel(channelName);
            result.setDisplayName("");
            result.setType(R.mipmap.ic_share_dialog_weixin_quan);
        } else if (Constants.KEY_WEIBO.equals(channelName)) {
            result = new ShareChannel();
            result.setChannel(channelName);
            result.setDisplayName("");
            result.setType(R.mipmap.ic_share_dialog_weibo_sina);
        } else if (Constants.QQ_FRIENDS.equals(channelName)) {
            result = new ShareChannel();
            result.setChannel(channelName);
            result.setDisplayName("");
            result.setType(R.mipmap.ic_share_dialog_qq);
        } else if (Constants.QQ_ZONE.equals(channelName)) {
            result = new ShareChannel();
            result.setChannel(channelName);
            result.setDisplayName("");
            result.setType(R.mipmap.ic_share_dialog_qzone);
        } else if (Constants.OPTION_NONE.equals(channelName)) {
            result = new ShareChannel();
            result.setChannel(channelName);
            result.setDisplayName("");
        } else if (Constants.OPTION_COPY_URL.equals(channelName)) {
            result = new ShareChannel();
            result.setChannel(channelName);
            result.setDisplayName("");
            result.setType(R.mipmap.ic_share_dialog_copy_link);
        } else if (Constants.OPTION_BROWSER.equals(channelName)) {
            result = new ShareChannel();
            result.setChannel(channelName);
            result.setDisplayName("");
            result.setType(R.mipmap.ic_share_dialog_browser);
        }
        return result;
    }

    /**
     * 分享标识常量
     */
    private interface Constants {

        String KEY_WEIBO            = "weibo";
        String KEY_FRIENDS_CIRCLE   = "friendscircle";
        String KEY_WEIXIN_FRIENDS   = "weixinfriends";
        String QQ_FRIENDS = "qqfriends";
        String QQ_ZONE = "qqzone";


        String OPTION_NONE          = "";
        String OPTION_COPY_URL      = "copy_url";
        String OPTION_BROWSER       = "browser";
    }
}
