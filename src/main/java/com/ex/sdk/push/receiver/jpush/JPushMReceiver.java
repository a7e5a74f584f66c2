/*
 * Receives JPush callbacks through JPushMessageReceiver. Registration ids go straight to
 * PushManager2 as Jiguang tokens. Arrived and opened notifications are posted to the main thread
 * through the dispatcher, after null checks. Dismissals call the dispatcher hook directly. Command
 * results are only logged.
 */
package com.ex.sdk.push.receiver.jpush;

import android.content.Context;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.ex.sdk.java.utils.log.Logger;
import com.ex.sdk.push.ExPushChannel;
import com.ex.sdk.push.PushManager2;
import com.ex.sdk.push.PushRegistration;
import com.ex.sdk.push.receiver.PushReceiverDispatcher;

public class JPushMReceiver extends JPushMessageReceiver {

    private static final String TAG = JPushMReceiver.class.getName();


    @Override
    public void onRegister(Context context, String registrationId) {
        // The base class handles the registration before the id is forwarded.
        super.onRegister(context, registrationId);
        if (Logger.isDebug()) {
            Logger.info(TAG, "Jpush Register Success Get Token=" + registrationId);
        }

        // The registration id becomes the Jiguang token, with the default registration.
        PushManager2.getInstance().notifyTokenReceived(ExPushChannel.JIGUANG,
                PushRegistration.defaultInstance(), registrationId);

    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        if (Logger.isDebug()){
            // Written at error level, but only when debug logging is on.
            Logger.error(TAG, "command result : " + cmdMessage.toString());
        }

    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        super.onNotifyMessageArrived(context, message);

        // A null context or message drops the event after the base class has seen it.
        if (context == null || message == null) return;

        if (Logger.isDebug()) {
            Logger.info(TAG, "onNotificationMessage extras " + message);
        }
        PushReceiverDispatcher.getInstance().dispatchNotification(ExPushChannel.JIGUANG, message);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        // Unlike the other callbacks there is no null check, so a null message reaches the hook
        // unchanged.
        PushReceiverDispatcher.getInstance().onMessageDismissed(ExPushChannel.JIGUANG, message);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        super.onNotifyMessageOpened(context, message);
        if (context == null || message == null) return;

        if (Logger.isDebug()) {
            Logger.info(TAG, "onNotificationClickMessage action " + message.notificationExtras);
        }

        // The NotificationMessage is the click payload, parsed later on the main thread.
        PushReceiverDispatcher.getInstance().dispatchClick(ExPushChannel.JIGUANG, message);
    }

}
