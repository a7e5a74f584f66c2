/*
 * vivo receiver that bridges two callbacks. A new registration id is reported to PushManager2 as
 * the VIVO token with the default registration, and a notification click is forwarded to
 * PushReceiverDispatcher.
 */
package com.ex.sdk.push.receiver.vivo;

import android.content.Context;

import com.ex.sdk.java.utils.log.Logger;
import com.ex.sdk.push.ExPushChannel;
import com.ex.sdk.push.PushManager2;
import com.ex.sdk.push.PushRegistration;
import com.ex.sdk.push.receiver.PushReceiverDispatcher;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class VivoPushMessageReceiver extends OpenClientPushMessageReceiver {

    private final static String TAG = "VivoPushMessageReceiver";

    @Override
    public void onReceiveRegId(Context context, String regId) {
        if (Logger.isEnabled())
            Logger.info(TAG, String.format("Vivo Push Register Success,RegId=%s", regId));

        // The default registration marks a successful result; the Xiaomi failure path instead
        // builds one from a result code and a reason.
        PushManager2.getInstance().notifyTokenReceived(ExPushChannel.VIVO, PushRegistration.defaultInstance(), regId);
    }

    /**
     * 处理通知栏消息的点击事件
     *
     * @param context 上下文
     * @param msg     消息体
     */
    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
        if (Logger.isEnabled())
            Logger.info(TAG, null == msg ? "" : msg.toString());

        // msg can be null here: the log line guards against it, but the dispatcher receives it as
        // is.
        PushReceiverDispatcher.getInstance().dispatchClick(ExPushChannel.VIVO, msg);
    }
}
