/*
 * Handles the broadcasts fired by notifications that CustomNotificationService posts, reading back
 * the message, channel and action extras stored in their PendingIntents and passing click events
 * to PushReceiverDispatcher.
 */
package com.ex.sdk.push.receiver.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ex.sdk.push.ExPushChannel;
import com.ex.sdk.push.ExPushMessage;
import com.ex.sdk.push.receiver.PushReceiverDispatcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CustomNotificationReceiver extends BroadcastReceiver {

    private static final String TAG = CustomNotificationReceiver.class.getName();
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Skips the body when a Robust patch handles this call.
        if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 4870, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        // 根据消息意图处理
        try {
            ExPushMessage customMessage = (ExPushMessage) intent.getSerializableExtra("customMsg");
            ExPushChannel channel = (ExPushChannel) intent.getSerializableExtra("push_channel");
            // A missing action extra reads as -1; only 10, which getClickIntent sets, is
            // dispatched, and any other value ends the method without a call.
            int action = intent.getIntExtra("action", -1);
            if (action == 10) {
                // 通知被点击
                PushReceiverDispatcher.getInstance().dispatchClick(channel, customMessage);
            }
        } catch (Exception e) {
            // Any failure while reading the extras, such as a ClassCastException when an extra
            // holds another type, is printed and swallowed so onReceive returns normally.
            e.printStackTrace();
        }
    }


}
