/*
 * Registers with Xiaomi MiPush through one shared instance that remembers the app context and
 * config from the last accepted register call. This lets retryRegister repeat the registration
 * later without arguments. Both paths call MiPushClient only after isPushProcess confirms that the
 * current process is the one named after the package.
 */
package com.ex.sdk.push.channel;

import android.app.ActivityManager;
import android.content.Context;

import com.ex.sdk.android.utils.app.ActivityUtils;
import com.ex.sdk.android.utils.rom.RomUtils;
import com.ex.sdk.android.utils.process.ProcessUtils;
import com.ex.sdk.push.target.UserTarget;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

/**
 * 小米推送
 */

public class MiPushHelper {
    private final String TAG = MiPushHelper.class.getSimpleName();

    private static final MiPushHelper INSTANCE = new MiPushHelper();

    private Context context;
    private UserTarget config;

    private MiPushHelper() {

    }

    public static MiPushHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Returns early for a missing config, or for an enabled option on a non-Xiaomi ROM. The stored
     * context and config change only when the main-process check passes.
     */
    public void register(Context context, UserTarget config) {
        if (config == null || (config.getOption() != null && config.getOption().getEnabled()
                && !RomUtils.isXiaomi())) {
            return;
        }

        if (ProcessUtils.isMainProcess(context)) {
            this.context = ActivityUtils.getAppContext(context);
            this.config = config;

            if (isPushProcess(context)) {
                MiPushClient.registerPush(context, config.getAppId(), config.getAppKey());
            }
        }
    }

    /**
     * Does nothing until register has stored a context, because isPushProcess returns false for a
     * null context.
     */
    public void retryRegister() {
        if (isPushProcess(context)) {
            if (config != null) {
                MiPushClient.registerPush(context, config.getAppId(), config.getAppKey());
            }
        }
    }

    /**
     * Scans the running processes for one whose pid equals this process and whose name equals the
     * package name, which is the default main process.
     */
    private boolean isPushProcess(Context context) {
        if (context == null)
            return false;

        final ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningAppProcessInfo> processInfos = manager.getRunningAppProcesses();
        final String mainProcess = context.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcess.equals(info.processName)) {
                return true;
            }
        }

        return false;
    }
}
