/*
 * Registers the app with vivo push from a FallbackTarget and logs each registration state the
 * client reports back. register decides whether to run at all, initializes the PushClient for the
 * context, then turns push on with onRegStateChanged as the callback. Both methods first hand the
 * call to PatchProxy and return early when it reports the call as supported.
 */
package com.ex.sdk.push.channel;

import android.content.Context;

import com.ex.sdk.android.utils.process.ProcessUtils;
import com.ex.sdk.android.utils.rom.RomUtils;
import com.ex.sdk.java.utils.log.Logger;
import com.ex.sdk.push.target.FallbackTarget;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.vivo.push.PushClient;

public class VivoPushHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "g";

    public static void register(Context context, FallbackTarget vivoConfig) {
        if (PatchProxy.proxy(new Object[]{context, vivoConfig}, null, changeQuickRedirect, true, 4818, new Class[]{Context.class, FallbackTarget.class}, Void.TYPE).isSupported || vivoConfig == null) {
            return;
        }
        // An enabled option restricts registration to matching ROMs
        if (!(vivoConfig.getOption() == null || !vivoConfig.getOption().getEnabled() || RomUtils.isVivoRom()) || !ProcessUtils.isMainProcess(context)) {
            return;
        }
        PushClient.getInstance(context).initialize();

        PushClient.getInstance(context).turnOnPush(state -> onRegStateChanged(context, state));
    }

    /**
     * Runs on each turnOnPush callback, and the state is logged only when debug logging is on.
     */
    private static void onRegStateChanged(Context context, int state) {
        if (PatchProxy.proxy(new Object[]{context, Integer.valueOf(state)}, null, changeQuickRedirect, true, 4819, new Class[]{Context.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (Logger.isDebug()) {
            Logger.debug(TAG, String.format("Register Vivo Push StateChanged is %s", Integer.valueOf(state)));
        }
        PushClient.getInstance(context).getRegId();
    }
}
