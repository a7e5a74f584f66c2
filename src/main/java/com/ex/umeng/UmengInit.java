/*
 * Two static pass-throughs: init hands its five arguments to UMConfigure.init unchanged, and
 * onEvent hands an event id and label to MobclickAgent.onEvent; the class keeps no state of its
 * own.
 */
package com.ex.umeng;

import android.app.Application;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

/**
 * Umeng's analytics set-up and custom events, on the Umeng common SDK.
 */
public class UmengInit {

    public static void init(Application application, String appKey, String channel, int deviceType, String pushSecret) {
        UMConfigure.init(application, appKey, channel, deviceType, pushSecret);
    }

    public static void onEvent(Context context, String eventId, String label) {
        MobclickAgent.onEvent(context, eventId, label);
    }
}
