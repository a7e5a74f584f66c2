/*
 * Turns on Huawei HMS push for the app. After a config and device check, and only in the main
 * process, it enables automatic HMS initialization and asynchronously turns push on. The
 * completion listener only logs the outcome in debug builds.
 */
package com.ex.sdk.push.channel;

import android.content.Context;

import com.ex.sdk.android.utils.app.ActivityUtils;
import com.ex.sdk.android.utils.rom.RomUtils;
import com.ex.sdk.android.utils.process.ProcessUtils;
import com.ex.sdk.java.utils.log.Logger;
import com.ex.sdk.push.target.AliasTarget;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.push.HmsMessaging;

public class HmsPushHelper {
    private final static String TAG = HmsPushHelper.class.getSimpleName();

    /**
     * 开启华为通道
     */
    public static void enablePush(Context context, AliasTarget config) {
        // Bails out when there is no config, or when an option is present and enabled but the
        // device is not a Huawei ROM; a null option skips the ROM check entirely.
        if (config == null || (config.getOption() != null && config.getOption().getEnabled()
                && !RomUtils.isHuawei())) {
            return;
        }

        if (ProcessUtils.isMainProcess(context)) {
            Context appContext = ActivityUtils.getAppContext(context);
            HmsMessaging.getInstance(appContext).setAutoInitEnabled(true);// 开启 token 回调。

            HmsMessaging.getInstance(appContext).turnOnPush().addOnCompleteListener(task -> onTurnOnComplete(task));
        }
    }

    private static void onTurnOnComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            if (Logger.isDebug()) {
                Logger.info(TAG, "turnOnPush Complete");
            }
        } else {
            if (Logger.isDebug()) {
                Logger.error(TAG, "turnOnPush failed: ret=" + task.getException().getMessage());
            }
        }
    }

}
