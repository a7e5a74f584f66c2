/*
 * Receives callbacks from the Meizu push SDK and forwards each one, tagged with
 * ExPushChannel.MEIZU, to the app's own push layer. Registration and unregistration results go to
 * PushManager2.notifyTokenReceived, while pass-through messages, switch status and notification
 * arrival, click and deletion go to the matching PushReceiverDispatcher method. Every handled
 * callback first offers itself to the Robust PatchProxy and returns early when a patch takes over.
 * Results for tag and alias subscriptions, and notification-builder updates, are received but
 * ignored.
 */
package com.ex.sdk.push.receiver.mz;

import android.content.Context;

import com.ex.sdk.java.utils.log.Logger;
import com.ex.sdk.push.ExPushChannel;
import com.ex.sdk.push.PushManager2;
import com.ex.sdk.push.PushRegistration;
import com.ex.sdk.push.receiver.PushReceiverDispatcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

public class MeizuPushMessageReceiver extends MzPushMessageReceiver {
    /**
     * Fully qualified class name, used as the log tag for every line this receiver logs.
     */
    private static final String TAG = MeizuPushMessageReceiver.class.getName();
    /**
     * Robust patch hook checked by PatchProxy.proxy in each method below; while it is null the
     * method bodies run as written.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        // When a Robust patch claims this method, isSupported is true and the patched code has
        // already run, so the body here is skipped.
        if (PatchProxy.proxy(new Object[]{context, registerStatus}, this, changeQuickRedirect, false, 4863, new Class[]{Context.class, RegisterStatus.class}, Void.TYPE).isSupported) {
            return;
        }
        if (Logger.isEnabled()) {
            Logger.log(TAG, "onRegisterStatus " + registerStatus);
        }
        // Logging comes before this check, so a null status still leaves a log line but reports no
        // token.
        if (registerStatus == null) {
            return;
        }
        // Reports the Meizu push id as this channel's token, paired with
        // PushRegistration.defaultInstance() rather than a status built from a result code.
        PushManager2.getInstance().notifyTokenReceived(ExPushChannel.MEIZU, PushRegistration.defaultInstance(), registerStatus.getPushId());
    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {

    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {

    }

    @Override
    public void onMessage(Context context, String message) {
        if (PatchProxy.proxy(new Object[]{context, message}, this, changeQuickRedirect, false, 4864, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (Logger.isEnabled()) {
            Logger.log(TAG, "onMessage " + message);
        }
        // The pass-through text is handed over exactly as received, with no parsing here.
        PushReceiverDispatcher.getInstance().dispatchMessage(ExPushChannel.MEIZU, message);
    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
        if (PatchProxy.proxy(new Object[]{context, pushSwitchStatus}, this, changeQuickRedirect, false, 4865, new Class[]{Context.class, PushSwitchStatus.class}, Void.TYPE).isSupported) {
            return;
        }
        if (Logger.isEnabled()) {
            Logger.log(TAG, "onPushStatus " + pushSwitchStatus);
        }
        // The SDK's PushSwitchStatus object itself is passed on, not a converted value.
        PushReceiverDispatcher.getInstance().onSwitchStatus(ExPushChannel.MEIZU, pushSwitchStatus);
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
        if (PatchProxy.proxy(new Object[]{context, unRegisterStatus}, this, changeQuickRedirect, false, 4866, new Class[]{Context.class, UnRegisterStatus.class}, Void.TYPE).isSupported) {
            return;
        }
        // Builds a PushRegistration from the unregister result's code and message and sends an
        // empty string where registration sends the push id, so both outcomes reach PushManager2
        // through the same call.
        PushManager2.getInstance().notifyTokenReceived(ExPushChannel.MEIZU, PushRegistration.of(unRegisterStatus.getCode(), unRegisterStatus.getMessage()), "");
    }

    /**
     * 当app收到通知栏消息时
     */
    @Override
    public void onNotificationArrived(Context context, MzPushMessage mzPushMessage) {
        if (PatchProxy.proxy(new Object[]{context, mzPushMessage}, this, changeQuickRedirect, false, 4867, new Class[]{Context.class, MzPushMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        if (Logger.isEnabled()) {
            Logger.log(TAG, "onNotificationArrived " + mzPushMessage);
        }
        PushReceiverDispatcher.getInstance().dispatchNotification(ExPushChannel.MEIZU, mzPushMessage);

    }

    /**
     * 用户点击通知栏消息时
     */
    @Override
    public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {
        if (PatchProxy.proxy(new Object[]{context, mzPushMessage}, this, changeQuickRedirect, false, 4868, new Class[]{Context.class, MzPushMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        if (Logger.isEnabled()) {
            Logger.log(TAG, "onNotificationClicked " + mzPushMessage);
        }
        // Clicks from this path and from CustomNotificationReceiver both reach dispatchClick, here
        // with an MzPushMessage and there with an ExPushMessage.
        PushReceiverDispatcher.getInstance().dispatchClick(ExPushChannel.MEIZU, mzPushMessage);
    }

    /**
     * 通知删除回调
     */
    @Override
    public void onNotificationDeleted(Context context, MzPushMessage mzPushMessage) {
        if (PatchProxy.proxy(new Object[]{context, mzPushMessage}, this, changeQuickRedirect, false, 4869, new Class[]{Context.class, MzPushMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        if (Logger.isEnabled()) {
            Logger.log(TAG, "onNotificationDeleted " + mzPushMessage);
        }
        PushReceiverDispatcher.getInstance().onMessageDismissed(ExPushChannel.MEIZU, mzPushMessage);
    }


    @Override
    public void onUpdateNotificationBuilder(PushNotificationBuilder pushNotificationBuilder) {
    }
}
