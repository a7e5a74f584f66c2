/*
 * Reads the integer ACTION extra from a Umeng broadcast and logs it. For action 10 or 11 it tells
 * UTrack to clear the previous message.
 */
package com.ex.sdk.push.receiver.upush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ex.sdk.java.utils.log.Logger;
import com.umeng.message.UTrack;

public class UmengPushNotificationBroadcast extends BroadcastReceiver {

    private final static String TAG = UmengPushNotificationBroadcast.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {

        // Any exception from the body is caught and printed, so the receiver does not throw; this
        // includes a null intent or a UTrack failure.
        try {
            // -1 is returned when ACTION is absent, and it matches neither 10 nor 11.
            int action = intent.getIntExtra("ACTION", -1);
            if(Logger.isEnabled())
                Logger.debug(TAG, "UmengPushNotificationBroadcast ： " + action);

            if (action == 10 || action == 11) {
                UTrack.getInstance(context).setClearPrevMessage(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
