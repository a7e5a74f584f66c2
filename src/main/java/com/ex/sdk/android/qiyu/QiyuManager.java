package com.ex.sdk.android.qiyu;

import android.app.Activity;
import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.SDKEvents;
import com.qiyukf.unicorn.api.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.YSFUserInfo;

import java.util.List;

/**
 * The app's customer-service (Qiyu) entry: started once with the options (chat pictures through
 * Fresco, a message notification opens KeFuActivity, the options' avatars, event handlers and
 * unread-count listener handed to the chat), opens the chat for the app's visitor, signed
 * out when the app's account logs out.
 */
public class QiyuManager {

    private static final QiyuManager INSTANCE = new QiyuManager();

    private OptionsBuilder options;

    public static QiyuManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, OptionsBuilder options) {
        this.options = options;
        YSFOptions ysfOptions = new YSFOptions();
        ysfOptions.statusBarNotificationConfig = new StatusBarNotificationConfig();
        ysfOptions.statusBarNotificationConfig.notificationEntrance = KeFuActivity.class;
        ysfOptions.uiCustomization = new UICustomization();
        ysfOptions.uiCustomization.leftAvatar = options.getStaffIcon();
        ysfOptions.uiCustomization.rightAvatar = options.getUserIcon();
        final OptionsBuilder.OnMsgEventProcessFacotry eventFactory = options.getOnMsgEventProcessFacotry();
        if (eventFactory != null) {
            ysfOptions.sdkEvents = new SDKEvents();
            ysfOptions.sdkEvents.eventProcessFactory = eventFactory::onMsgEventOf;
            ysfOptions.quickEntryListener = eventFactory::onQuickEntryClick;
        }
        Unicorn.init(application, options.getAppKey(), ysfOptions, new FrescoImageLoader(application));
        final OptionsBuilder.OnUnreadMessageListener unreadListener = options.getOnUnreadMessageListener();
        if (unreadListener != null) {
            Unicorn.addUnreadCountChangeListener(unreadListener::onUnreadMessageListener, true);
        }
    }

    /**
     * Asks the app who the visitor is, signs them in to the chat with their labels, then opens the
     * chat page with the staff and title of the options.
     */
    public void openChat(final Activity activity, final String sourceUri, final String sourceTitle) {
        options.getUserInfoProvider().requestFeedId(activity, new OptionsBuilder.FeedIdCallback() {
            @Override
            public void onFeedIdCallback(String userId, String token, List<CustomerLabel> labels) {
                YSFUserInfo userInfo = new YSFUserInfo();
                userInfo.userId = userId;
                userInfo.authToken = token;
                userInfo.data = JSON.toJSONString(labels);
                Unicorn.setUserInfo(userInfo);
                ConsultSource source = new ConsultSource(sourceUri, sourceTitle, null);
                source.staffId = options.getStaffId();
                Unicorn.openServiceActivity(activity, options.getTitle(), source);
            }
        });
    }

    /**
     * Forgets the signed-in visitor.
     */
    public void logout() {
        Unicorn.logout();
    }
}
