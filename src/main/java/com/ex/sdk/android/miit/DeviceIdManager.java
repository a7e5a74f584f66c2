/*
 * Process-wide singleton that decides whether to start the device-identifier SDK and exposes the
 * IDs cached by MiitIdStore. init must run first: it creates the store, then runs
 * MiitSdkInitializer and the store's SDK request only when shouldInitSdk allows.
 */
package com.ex.sdk.android.miit;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

public class DeviceIdManager {

    public static DeviceIdManager getInstance() {
        return InstanceHolder.instance;
    }

    private DeviceIdManager() {
    }

    private static final class InstanceHolder {
        private static DeviceIdManager instance = new DeviceIdManager();
    }

    private boolean debug;
    private MiitIdStore idStore;

    /**
     * Order matters: the store must exist before shouldInitSdk runs, since hasOaid reads the
     * cached OAID through it.
     */
    public void init(Context context, boolean debug) {
        setDebug(debug);
        createIdStore(context, debug);
        initSdk(context);
        initIdStore(context);
    }

    private void initSdk(Context context) {
        if (shouldInitSdk()) {
            MiitSdkInitializer.init(context);
        }
    }

    private void createIdStore(Context context, boolean debug) {
        this.idStore = new MiitIdStore(context, debug);
        this.idStore.logPrefs();
    }

    private void initIdStore(Context context) {
        if (this.idStore == null || !shouldInitSdk()) {
            return;
        }
        idStore.initMiit(context);
    }

    private boolean shouldInitSdk() {
        boolean shouldInitSdk = false;
        // True on API levels above P, or on P itself in debug mode, and only while no OAID is
        // cached; e.g. API 29 with an empty stored OAID gives true.
        if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.P || (isDebug() && Build.VERSION.SDK_INT == Build.VERSION_CODES.P)) && !hasOaid()) {
            shouldInitSdk = true;
        }

        if (isDebug()) {
            Log.d("ex_miit", "checkShouldInitSdk = " + shouldInitSdk);
        }
        return shouldInitSdk;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    private boolean isDebug() {
        return debug;
    }

    /**
     * Returns an empty string until init has created the store.
     */
    public String getUdid() {
        if (this.idStore == null) {
            return "";
        }
        return this.idStore.getUdid();
    }

    public String getOaid() {
        if (this.idStore == null) {
            return "";
        }
        return this.idStore.getOaid();
    }

    private boolean hasOaid() {
        return !TextUtils.isEmpty(getOaid());
    }
}
