/*
 * Holds the settings that QiyuManager.init and QiyuManager.openChat read when starting and opening
 * the customer-service chat. Each setter stores one value and returns the same builder, so calls
 * can be chained in any order, and the getters hand the values back unchanged. The user-info
 * provider is the only value fixed at construction. The nested interfaces are the app's callbacks:
 * the provider answers who the visitor is through a FeedIdCallback, and the optional listeners
 * receive the unread count, quick-entry taps and chat events.
 */
package com.ex.sdk.android.qiyu;

import android.app.Activity;
import android.content.Context;

import com.qiyukf.unicorn.api.QuickEntry;
import com.qiyukf.unicorn.api.event.UnicornEventBase;

import java.util.List;

/**
 * The customer-service options handed to {@link QiyuManager#init}: app key, staff, icons, title
 * and the app's callbacks.
 */
public class OptionsBuilder {

    /**
     * Final and set only by the constructor; openChat calls requestFeedId on it without a null
     * check, so a null provider fails on the first chat opening rather than at init.
     */
    private final UserInfoProvider userInfoProvider;
    private String appKey;
    /**
     * Left at 0 if setStaffId is never called; openChat copies it into ConsultSource.staffId as it
     * is.
     */
    private long staffId;
    private String staffIcon;
    private String userIcon;
    private String title;
    /**
     * Optional: init registers it for unread-count changes only when it is non-null.
     */
    private OnUnreadMessageListener onUnreadMessageListener;
    /**
     * Optional: when null, init leaves both sdkEvents and quickEntryListener unset.
     */
    private OnMsgEventProcessFacotry onMsgEventProcessFacotry;

    public OptionsBuilder(UserInfoProvider userInfoProvider) {
        this.userInfoProvider = userInfoProvider;
    }

    public OptionsBuilder setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public OptionsBuilder setStaffId(long staffId) {
        this.staffId = staffId;
        return this;
    }

    public OptionsBuilder setStaffIcon(String staffIcon) {
        this.staffIcon = staffIcon;
        return this;
    }

    public OptionsBuilder setUserIcon(String userIcon) {
        this.userIcon = userIcon;
        return this;
    }

    public OptionsBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public OptionsBuilder setOnUnreadMessageListener(OnUnreadMessageListener listener) {
        this.onUnreadMessageListener = listener;
        return this;
    }

    public OptionsBuilder setOnMsgEventProcessFacotry(OnMsgEventProcessFacotry factory) {
        this.onMsgEventProcessFacotry = factory;
        return this;
    }

    public String getAppKey() {
        return appKey;
    }

    public UserInfoProvider getUserInfoProvider() {
        return userInfoProvider;
    }

    public long getStaffId() {
        return staffId;
    }

    public String getTitle() {
        return title;
    }

    public String getStaffIcon() {
        return staffIcon;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public OnUnreadMessageListener getOnUnreadMessageListener() {
        return onUnreadMessageListener;
    }

    public OnMsgEventProcessFacotry getOnMsgEventProcessFacotry() {
        return onMsgEventProcessFacotry;
    }

    /**
     * Who the visitor is, asked when a chat opens.
     */
    public interface UserInfoProvider {
        /**
         * The answer may come later: openChat signs in and opens the chat page only inside the
         * callback, so nothing opens until onFeedIdCallback is called.
         */
        void requestFeedId(Activity activity, FeedIdCallback callback);

        boolean isLogin();

        String getAvatar();
    }

    public interface FeedIdCallback {
        /**
         * The token becomes YSFUserInfo.authToken and the labels are written into YSFUserInfo.data
         * as one JSON string by fastjson.
         */
        void onFeedIdCallback(String userId, String token, List<CustomerLabel> labels);
    }

    public interface OnUnreadMessageListener {
        void onUnreadMessageListener(int count);
    }

    public interface OnMsgEventProcessFacotry {
        void onQuickEntryClick(Context context, String info);

        /**
         * This three-argument form matches QuickEntryListener.onClick(context, shopId,
         * quickEntry), so the method reference in init resolves to it and not to the two-argument
         * overload.
         */
        void onQuickEntryClick(Context context, String info, QuickEntry entry);

        /**
         * Adapted to EventProcessFactory.eventOf; per that interface, returning null leaves the
         * event type to the chat's own handling.
         */
        UnicornEventBase<?> onMsgEventOf(int type);
    }
}
