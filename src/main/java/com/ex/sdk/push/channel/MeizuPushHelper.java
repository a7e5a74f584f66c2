/*
 * Registers with Meizu push in the main process using the config's app ID and key. It skips this
 * when the config is missing, or when an enabled option is set on a device whose ROM is not Meizu;
 * a null option registers regardless of ROM.
 */
package com.ex.sdk.push.channel;

import android.content.Context;

import com.ex.sdk.android.utils.rom.RomUtils;
import com.ex.sdk.android.utils.process.ProcessUtils;
import com.ex.sdk.push.target.TokenTarget;
import com.meizu.cloud.pushsdk.PushManager;

public class MeizuPushHelper {

    public static void register(Context context, TokenTarget config) {
        if (config == null || (config.getOption() != null && config.getOption().getEnabled()
                && !RomUtils.isMeizu())) {
            return;
        }

        if (ProcessUtils.isMainProcess(context)) {
            PushManager.register(context, config.getAppId(), config.getAppKey());
        }
    }
}
