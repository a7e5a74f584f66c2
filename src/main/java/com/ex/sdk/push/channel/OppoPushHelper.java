/*
 * Registers the app with OPPO's Heytap push on supported devices and reports the outcome to
 * PushManager2, either as an OPPO token or as an error registration. Registration happens only in
 * the main process after HeytapPushManager.init. It is followed by creating a notification channel
 * group and a high-importance channel inside it on Android O and later. RegisterCallback receives
 * the SDK's asynchronous results; success also triggers status queries whose answers come back to
 * the same callback and are only logged.
 */
package com.ex.sdk.push.channel;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;

import com.ex.sdk.android.utils.app.ActivityUtils;
import com.ex.sdk.android.utils.rom.RomUtils;
import com.ex.sdk.android.utils.process.ProcessUtils;
import com.ex.sdk.java.utils.log.Logger;
import com.ex.sdk.java.utils.text.StringUtils;
import com.ex.sdk.push.ExPushChannel;
import com.ex.sdk.push.PushManager2;
import com.ex.sdk.push.PushRegistration;
import com.ex.sdk.push.target.TopicTarget;
import com.ex.sdk.push.target.option.Option;
import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;

public class OppoPushHelper {
    private static final String TAG = OppoPushHelper.class.getSimpleName();

    /**
     * Set to true once register has been issued to the SDK, while registerSucceeded turns true in
     * onRegister on code 0. Neither flag is reset in this class.
     */
    private static boolean registered = false;
    private static boolean registerSucceeded = false;

    /**
     * Together with isPushSupported, registration needs the SDK's isSupportPush plus either no
     * option or an enabled option on an OPPO ROM. A present but disabled option skips
     * registration, but only after init has already run.
     */
    public static void register(Context context, TopicTarget config) {
        if (config == null || (config.getOption() != null && config.getOption().getEnabled()
                && !RomUtils.isOppo())) {
            return;
        }

        if (ProcessUtils.isMainProcess(context)) {
            Option option = config.getOption();

            // Init is called first so that the later isSupportPush and register calls act on an
            // initialized SDK.
            HeytapPushManager.init(context, true); // 第二个参数表示开启log

            if (HeytapPushManager.isSupportPush()
                    && isPushSupported(option)) {
                registered = true;
                Context appContext = ActivityUtils.getAppContext(context);
                HeytapPushManager.register(appContext, config.getAppKey(), config.getAppSecret(), new RegisterCallback());

                // The group is created before the channel because the channel is attached to group
                // id 100010 through setGroup.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
                    NotificationChannelGroup group = new NotificationChannelGroup("100010", "官方推送");
                    notificationManager.createNotificationChannelGroup(group);
                }

                // On API 24 and 25 this passes the N check, but createNotificationChannel returns
                // at once because channels need API 26.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    createNotificationChannel(appContext, "110110", "常规推送", "运营推送",
                            NotificationManager.IMPORTANCE_HIGH, "100010");
                }
            }
        }
    }

    private static boolean isPushSupported(Option option) {
        return option == null || (option.getEnabled() && RomUtils.isOppo());
    }

    public static class RegisterCallback implements ICallBackResultService {

        @Override
        public void onRegister(int code, String id) {
            // Code 0 means success, and id is the register ID; on failure id carries the SDK
            // message instead.
            if (code == 0) {
                if (Logger.isDebug()) {
                    Logger.debug(TAG, "成功 registerId:" + id);
                }

                new Throwable("oppo callbacck").printStackTrace();

                registerSucceeded = true;

                PushManager2.getInstance().notifyTokenReceived(ExPushChannel.OPPO, PushRegistration.defaultInstance(), id);

                // getPushStatus answers through onGetPushStatus. The notification-status query is
                // posted 5000 ms later on a Handler bound to the current thread's Looper.
                HeytapPushManager.getPushStatus();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        HeytapPushManager.getNotificationStatus();
                    }
                }, 5000);

                HeytapPushManager.getMcsPackageName();
                HeytapPushManager.getReceiveSdkAction();
                HeytapPushManager.getRegisterID();
                HeytapPushManager.getSDKVersion();
                HeytapPushManager.getPushVersionName();
            } else {
                if (Logger.isDebug()) {
                    Logger.debug(TAG, "失败 code=" + code + ",msg=" + id);
                }

                // The failure is reported with the numeric code as a string, the SDK message and
                // an empty token.
                PushManager2.getInstance().notifyTokenReceived(ExPushChannel.OPPO, PushRegistration.of(String.valueOf(code), id), "");
            }
        }

        @Override
        public void onUnRegister(int code) {
            if (code == 0) {
                if (Logger.isDebug()) {
                    Logger.debug(TAG, "成功 code=" + code);
                }
                // 取消注册成功
            } else {
                if (Logger.isDebug()) {
                    Logger.debug(TAG, "失败 code=" + code);
                }
                // 取消注册失败
            }
        }

        @Override
        public void onGetPushStatus(final int code, int status) {
            // Both code and status must be 0 to count as normal, here and in
            // onGetNotificationStatus; anything else is logged as an error.
            if (code == 0 && status == 0) {
                if (Logger.isDebug()) {
                    Logger.debug(TAG, "Push状态正常 code=" + code + ",status=" + status);
                }
            } else {
                if (Logger.isDebug()) {
                    Logger.debug(TAG, "Push状态错误 code=" + code + ",status=" + status);
                }
            }
        }

        @Override
        public void onGetNotificationStatus(final int code, final int status) {
            if (code == 0 && status == 0) {
                if (Logger.isDebug()) {
                    Logger.debug(TAG, "通知状态正常 code=" + code + ",status=" + status);
                }
            } else {
                if (Logger.isDebug()) {
                    Logger.debug(TAG, "通知状态错误 code=" + code + ",status=" + status);
                }
            }
        }

        @Override
        public void onSetPushTime(int code, String msg) {
            if (Logger.isDebug()) {
                Logger.debug(TAG, "SetPushTime code=" + code + ",result:" + msg);
            }
        }
    }

    /**
     * Builds a channel with lights, a red light colour and vibration, then registers it in the
     * given group. It does nothing below API 26, for an empty tag or group, or for a null context.
     * Any exception during creation is swallowed.
     */
    private static void createNotificationChannel(Context context, String channelTag, String channelName, String channelDescription, int level, String channelGroup) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || StringUtils.isEmpty(channelTag) || context == null) {
            return;
        }

        if (StringUtils.isEmpty(channelGroup)) {
            return;
        }

        try {
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel mNotificationChannel = new NotificationChannel(channelTag, channelName, level);
            mNotificationChannel.setDescription(channelDescription);   //设置channel的简单描述信息

            mNotificationChannel.enableLights(true);  //设置可以闪光
            //自定义设置此channel下通知到达时通知灯的颜色
            mNotificationChannel.setLightColor(Color.RED);
            //设置此channel通知到达时震动
            mNotificationChannel.enableVibration(true);
            // The pattern alternates off and on durations in milliseconds: wait 100, vibrate 200,
            // wait 100, vibrate 200.
            mNotificationChannel.setVibrationPattern(new long[]{100, 200, 100, 200});//自定义震动的节奏

            mNotificationChannel.setGroup(channelGroup);
            mNotificationManager.createNotificationChannel(mNotificationChannel);
        } catch (Exception e) {
        }
    }
}
