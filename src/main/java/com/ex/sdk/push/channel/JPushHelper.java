/*
 * Initializes JPush in either the app's main process or its "<package>:pushcore" process, resumes
 * push if it was stopped, and reads the current registration ID. Only the main process forwards a
 * non-empty ID to PushManager2 as a Jiguang token with the default registration status, so the
 * pushcore process never reports it.
 */
package com.ex.sdk.push.channel;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.ex.sdk.android.utils.process.ProcessUtils;
import com.ex.sdk.java.utils.log.Logger;
import com.ex.sdk.java.utils.text.StringUtils;
import com.ex.sdk.push.ExPushChannel;
import com.ex.sdk.push.PushManager2;
import com.ex.sdk.push.PushRegistration;
import com.ex.sdk.push.target.ConfigTarget;

/**
 * 极光推送统一封装
 */
public class JPushHelper {
    private static final String TAG = JPushHelper.class.getSimpleName();

    /**
     * 初始化
     */
    public static void init(Context context, ConfigTarget config) {
        if (config == null) {
            return;
        }

        boolean isMainProcess = ProcessUtils.isMainProcess(context);
        String currentProcessName = ProcessUtils.getProcessName(context, android.os.Process.myPid());

        if (isMainProcess || isPushProcess(context, currentProcessName)) {
            //设置开启日志,发布时请关闭日志
            JPushInterface.setDebugMode(false);

            // 极光推送初始化
            JPushInterface.init(context);
            JPushInterface.setChannel(context, "developer-default");

            // A stopped push service is resumed here, so calling init again brings delivery back
            // after an earlier stop.
            if (JPushInterface.isPushStopped(context)) {
                JPushInterface.resumePush(context);
            }

            //获取registerID：
            String registrationID = JPushInterface.getRegistrationID(context);
            if (Logger.isDebug()) {
                Logger.error(TAG, "channel : " + ExPushChannel.JIGUANG + " reg_id : " + registrationID);
            }

            if (isMainProcess && !StringUtils.isEmpty(registrationID)) {
                PushManager2.getInstance().notifyTokenReceived(ExPushChannel.JIGUANG, PushRegistration.defaultInstance(), registrationID);
            }
        }
    }

    /**
     * True only for the exact package name followed by ":pushcore".
     */
    private static boolean isPushProcess(Context context, String currentProcessName) {
        return StringUtils.isEqual(context.getPackageName() + ":pushcore", currentProcessName);
    }
}
