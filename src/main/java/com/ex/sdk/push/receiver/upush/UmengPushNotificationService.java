/*
 * Umeng message service that logs the body extra and forwards each non-null intent to
 * PushReceiverDispatcher as a UMENG message.
 */
package com.ex.sdk.push.receiver.upush;

import android.content.Context;
import android.content.Intent;

import com.ex.sdk.java.utils.log.Logger;
import com.ex.sdk.push.ExPushChannel;
import com.ex.sdk.push.receiver.PushReceiverDispatcher;
import com.umeng.message.UmengMessageService;

public class UmengPushNotificationService extends UmengMessageService {

    private static final String TAG = UmengPushNotificationService.class.getName();

    @Override
    public void onMessage(Context context, Intent intent) {
        if (intent == null)
            return;

        // The body string is read only for the log line; the dispatcher gets the whole intent.
        final String message = intent.getStringExtra("body");
        if (Logger.isEnabled())
            Logger.info(TAG, "onMessage message:" + message);

        PushReceiverDispatcher.getInstance().dispatchMessage(ExPushChannel.UMENG, intent);
    }
}
