/*
 * Lazily created singleton that stores the last known location permission state as a boolean in
 * the "jzyd_permissions" preferences file. It reads false until a value has been set.
 */
package com.ex.sdk.android.core.permissions;

import android.content.Context;

import com.ex.sdk.android.utils.prefs.SharedPreferencesHelper;

/**
 * 位置信息权限缓存类
 */
public class LocationPermissionStore {

    private static LocationPermissionStore instance;

    /**
     * Static, and assigned by the constructor, so it lives as long as the singleton does.
     */
    private static SharedPreferencesHelper prefs;

    private final String statusKey = "location_permission_status";

    private LocationPermissionStore(Context context) {
        prefs = new SharedPreferencesHelper(context, "jzyd_permissions");
    }

    /**
     * Only the first call's context is used; later calls return the existing instance whatever
     * context they pass.
     */
    public static LocationPermissionStore getInstance(Context context) {
        if (instance == null) {
            instance = new LocationPermissionStore(context);
        }
        return instance;
    }

    public void setLocationPermissionGranted(boolean granted) {
        prefs.putBoolean(statusKey, granted);
    }

    public boolean isLocationPermissionGranted() {
        return prefs.getBoolean(statusKey, false);
    }
}
