/*
 * Registers Umeng push on Android 6.0 and later, in either the main process or the
 * "<package>:channel" process. It initializes Umeng through UmengInit, routes incoming messages to
 * UmengPushNotificationService and registers for a device token. The anonymous callback forwards
 * the outcome to PushManager2: a UMENG token on success, or an error registration with an empty
 * token on failure.
 */
package com.ex.sdk.push.channel;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.ex.sdk.android.utils.process.ProcessUtils;
import com.ex.sdk.java.utils.log.Logger;
import com.ex.sdk.java.utils.text.StringUtils;
import com.ex.sdk.push.ExPushChannel;
import com.ex.sdk.push.PushManager2;
import com.ex.sdk.push.PushRegistration;
import com.ex.sdk.push.target.TagTarget;
import com.ex.sdk.push.receiver.upush.UmengPushNotificationService;
import com.ex.umeng.UmengInit;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

public class UmengPushHelper {
    private static final String TAG = UmengPushHelper.class.getSimpleName();

    public static void register(Context context, TagTarget config) {
        if (config == null)
            return;

        boolean isMainProcess = ProcessUtils.isMainProcess(context);
        String currentProcessName = ProcessUtils.getProcessName(context, android.os.Process.myPid());

        // Below API 23 nothing is initialized in any process.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) //6.0以上才启用
        {
            return;
        }

        if (isMainProcess || isPushProcess(context, currentProcessName)) {

            // Umeng 推送初始化
            UmengInit.init((Application) context.getApplicationContext(), config.getAppKey(), config.getAppKey(), 1, config.getPushSecret());

            // The intent service class is set before register is called, so messages delivered
            // after registration are routed to UmengPushNotificationService.
            PushAgent.getInstance(context).setPushIntentServiceClass(UmengPushNotificationService.class);
            PushAgent.getInstance(context).register(new IUmengRegisterCallback() {

                @Override
                public void onSuccess(String deviceToken) {
                    if (Logger.isDebug()) {
                        Logger.info(TAG, "注册成功：deviceToken：-------->  " + deviceToken);
                    }

                    PushManager2.getInstance().notifyTokenReceived(ExPushChannel.UMENG, PushRegistration.defaultInstance(), deviceToken);
                }

                @Override
                public void onFailure(String code, String reason) {
                    if (Logger.isDebug()) {
                        Logger.error(TAG, "注册失败：-------->  s:" + code + ",s1:" + reason);
                    }

                    // The failure code already arrives as a string and is passed through unchanged
                    // together with the reason.
                    PushManager2.getInstance().notifyTokenReceived(ExPushChannel.UMENG, PushRegistration.of(code, reason), "");
                }
            });
        }
    }

    /**
     * True only for the exact package name followed by ":channel".
     */
    private static boolean isPushProcess(Context context, String currentProcessName) {
        return StringUtils.isEqual(context.getPackageName() + ":channel", currentProcessName);
    }
}
