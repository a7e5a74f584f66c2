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

    /** The device id the app keeps (DeviceIdManager). */
    public static String getDeviceId(Context context) {
        return DeviceIdManager.getInstance().getDeviceId();
    }
}
