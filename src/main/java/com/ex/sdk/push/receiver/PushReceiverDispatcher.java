/*
 * Hands push events from every vendor channel to PushManager2 on the main thread, through a single
 * shared instance. Each public dispatch method posts a task to a main-looper Handler and returns
 * at once. The task turns the raw vendor object into an ExPushMessage through the push callback's
 * parse, then passes it to PushManager2 as a message, an arrived notification or a click. Because
 * tasks share one Handler on one looper, events from one caller run in the order they were posted.
 */
package com.ex.sdk.push.receiver;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.ex.sdk.push.ExPushChannel;
import com.ex.sdk.push.ExPushMessage;
import com.ex.sdk.push.PushManager2;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;

/**
 * 消息Receiver派发器
 */
public class PushReceiverDispatcher {

    private final String TAG = PushReceiverDispatcher.class.getSimpleName();
    /**
     * Built eagerly when the class loads, so getInstance needs no locking.
     */
    private static final PushReceiverDispatcher INSTANCE = new PushReceiverDispatcher();
    private Handler handler;

    private PushReceiverDispatcher() {
        // The main looper makes every delivery run on the UI thread, whichever thread the vendor
        // callback used.
        handler = new Handler(Looper.getMainLooper());
    }

    public static PushReceiverDispatcher getInstance() {
        return INSTANCE;
    }


    /**
     * @param channel 渠道类型
     * @param message 消息
     * @param <T>     消息类型
     * @see ExPushChannel
     */
    public <T> void dispatchMessage(ExPushChannel channel, T message) {
        // Parsing is deferred into the posted task, so the push callback is looked up when the
        // task runs, not when the vendor calls in.
        handler.post(() -> deliverMessage(channel, message));
    }

    private static void deliverMessage(ExPushChannel channel, Object message) {
        // The callback is asked for at each delivery, so replacing it in PushManager2 affects
        // events still queued.
        ExPushMessage pushMessage = PushManager2.getInstance().getPushCallback()
                .parse(channel, message);

        PushManager2.getInstance().dispatchMessage(channel, pushMessage);
    }


    /**
     * @param channel 渠道类型
     * @param message 消息
     * @param <T>     消息类型
     * @see ExPushChannel
     */
    public <T> void dispatchNotification(ExPushChannel channel, T message) {
        // Uses the same posting path as messages but ends at notifyNotificationArrived.
        handler.post(() -> deliverNotification(channel, message));
    }

    private static void deliverNotification(ExPushChannel channel, Object message) {
        ExPushMessage pushMessage = PushManager2.getInstance().getPushCallback()
                .parse(channel, message);
        PushManager2.getInstance().notifyNotificationArrived(channel, pushMessage);
    }

    /**
     * @param channel 渠道类型
     * @param message 消息
     * @param <T>     消息类型
     * @see ExPushChannel
     */
    public <T> void dispatchClick(ExPushChannel channel, T message) {
        // The raw click object, such as an Intent or NotificationMessage, is parsed later on the
        // main thread.
        handler.post(() -> deliverClick(channel, message));
    }

    private static void deliverClick(ExPushChannel channel, Object message) {
        ExPushMessage pushMessage = PushManager2.getInstance().getPushCallback()
                .parse(channel, message);

        PushManager2.getInstance().postClick(channel, pushMessage);
    }


    public void onSwitchStatus(ExPushChannel channel, PushSwitchStatus status) {

    }

    public void onMessageDelivered(ExPushChannel exPushChannel, @Nullable String message) {

    }

    public <T> void onMessageDismissed(ExPushChannel channel, @Nullable T message) {

    }


}
