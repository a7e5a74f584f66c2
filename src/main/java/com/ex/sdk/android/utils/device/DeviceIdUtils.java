package com.ex.sdk.android.utils.device;

import android.content.Context;
import android.provider.Settings;

import com.ex.sdk.android.core.identity.deviceid.DeviceIdManager;

public class DeviceIdUtils {

    /** The system's ANDROID_ID for this app and user; "" where it cannot be read. */
    public static String getAndroidId(Context context) {
        String id = context == null ? null : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The device's own id: its IMEI where the system gives it, else its ANDROID_ID; "" where neither can be read. */
    public static String getDeviceId(Context context) {
        String imei = DeviceIdManager.getInstance().getImei();
        return imei.isEmpty() ? getAndroidId(context) : imei;
    }
}
