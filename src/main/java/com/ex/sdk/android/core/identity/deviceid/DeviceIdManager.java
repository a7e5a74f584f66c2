/*
 * Keeps one device id in shared preferences and reads phone identifiers on demand. getDeviceId
 * loads the stored id lazily into memory, and setDeviceId updates both memory and prefs.
 * updateDeviceId sets the fetched-once flag and copies in the phone's id when that id is
 * non-empty. requestPhoneStatePermission wraps the caller's callback in PhoneStateCallback, which
 * updates the id on a grant and then notifies every PermissionListener.
 */
package com.ex.sdk.android.core.identity.deviceid;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.ex.sdk.android.app.context.ExApplication;
import com.ex.sdk.android.expermissions.ExEasyPermissions;
import com.ex.sdk.android.utils.device.DeviceIdUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 设备标识：保存在本地的 device id（服务端下发，或设备自身的 IMEI / ANDROID_ID），以及设备的 IMEI（系统不允许读取时为空）。
 */
public class DeviceIdManager {

    private static final String PREF_NAME = "ex_device_id";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_FETCHED_ONCE = "fetched_once";
    private static final int REQUEST_CODE_PHONE_STATE = 1000;

    /**
     * An eagerly created singleton, so every caller shares the cached id and the listener list.
     */
    private static final DeviceIdManager instance = new DeviceIdManager();

    /**
     * Copy-on-write, so listeners can be added while a result is being broadcast without a
     * ConcurrentModificationException.
     */
    private final List<PermissionListener> permissionListeners = new CopyOnWriteArrayList<>();
    /**
     * Null means not loaded yet; once loaded or set it is never null, though it may be empty.
     */
    private String deviceId;
    private Context context;

    public static DeviceIdManager getInstance() {
        return instance;
    }

    /**
     * Keeps the context for the stored id where the application is no ExApplication.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public String getDeviceId() {
        if (deviceId == null) {
            SharedPreferences prefs = getPrefs();
            // When nothing is stored, or no context is available to open the prefs, the id is
            // empty.
            deviceId = prefs == null ? "" : prefs.getString(KEY_DEVICE_ID, "");
        }
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        // Null is stored as an empty string, so getDeviceId never returns null; the in-memory copy
        // changes even when the prefs cannot be opened.
        this.deviceId = deviceId == null ? "" : deviceId;
        SharedPreferences prefs = getPrefs();
        if (prefs != null) {
            prefs.edit().putString(KEY_DEVICE_ID, this.deviceId).apply();
        }
    }

    public boolean hasDeviceId() {
        return !getDeviceId().isEmpty();
    }

    /**
     * Takes the device's own id (its IMEI where the system gives it, else its ANDROID_ID) as the
     * device id when it can be read; remembers that it was tried.
     */
    public void updateDeviceId() {
        SharedPreferences prefs = getPrefs();
        if (prefs != null) {
            // The flag is set before the read, so hasFetchedOnce becomes true even when the read
            // yields nothing.
            prefs.edit().putBoolean(KEY_FETCHED_ONCE, true).apply();
        }
        String id = DeviceIdUtils.getDeviceId(appContext());
        // An empty read keeps the existing id instead of wiping it.
        if (!id.isEmpty()) {
            setDeviceId(id);
        }
    }

    /**
     * Whether the id was ever read from the phone before.
     */
    public boolean hasFetchedOnce() {
        SharedPreferences prefs = getPrefs();
        return prefs != null && prefs.getBoolean(KEY_FETCHED_ONCE, false);
    }

    public String getImei() {
        // Slot 0 is the first SIM slot; getImei2 reads slot 1.
        return readImei(0);
    }

    public String getImei2() {
        return readImei(1);
    }

    /**
     * The subscriber id (IMSI), empty where the system does not allow reading it.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getImsi() {
        Context context = ExApplication.getAppContext();
        TelephonyManager tm = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // A null from the system becomes an empty string, as does a missing context or
            // TelephonyManager.
            String imsi = tm == null ? null : tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (SecurityException | UnsupportedOperationException e) {
            return "";
        }
    }

    /**
     * 电话状态权限的结果通知
     */
    public void addPermissionListener(PermissionListener listener) {
        // Adding the same listener twice makes it hear every result twice.
        permissionListeners.add(listener);
    }

    /**
     * Asks for READ_PHONE_STATE; once granted the id is read from the phone and the permission
     * listeners are told. The callback hears the outcome.
     */
    public void requestPhoneStatePermission(Activity activity, ExEasyPermissions.ExPermissionCallbacks callbacks) {
        // Request code 1000 marks this request to ExEasyPermissions, and the wrapper records the
        // outcome before the caller hears it.
        new ExEasyPermissions.RationaleConfig()
                .setActivity(activity)
                .setRequestCode(REQUEST_CODE_PHONE_STATE)
                .setPermissions(Manifest.permission.READ_PHONE_STATE)
                .setCallback(new PhoneStateCallback(callbacks))
                .request();
    }

    private void onPhoneStateResult(boolean granted) {
        if (granted) {
            // The id is updated before the listeners run, so they already see the new device id.
            updateDeviceId();
        }
        for (PermissionListener listener : permissionListeners) {
            listener.onPermissionResult(granted);
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    private String readImei(int slot) {
        Context context = ExApplication.getAppContext();
        TelephonyManager tm = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            String imei = tm == null ? null : tm.getImei(slot);
            return imei == null ? "" : imei;
        } catch (SecurityException | UnsupportedOperationException e) {
            return "";
        }
    }

    private Context appContext() {
        // ExApplication's context wins; the context given to init is only a fallback, and it is
        // null if init never ran.
        return ExApplication.getAppContext() != null ? ExApplication.getAppContext() : this.context;
    }

    private SharedPreferences getPrefs() {
        Context context = appContext();
        // A private-mode file named by PREF_NAME; this returns null when neither context exists,
        // and every caller checks for that.
        return context == null ? null : context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Records the outcome, then hands it on to the caller's callback.
     */
    private class PhoneStateCallback extends ExEasyPermissions.ExPermissionCallbacks {
        private final ExEasyPermissions.ExPermissionCallbacks target;

        PhoneStateCallback(ExEasyPermissions.ExPermissionCallbacks target) {
            this.target = target;
        }

        @Override
        public void onAleadyHasOrAllPermissionsGranted(int requestCode, List<String> perms, boolean aleadyHasAllPermissions) {
            // The outcome is recorded before forwarding, so the target's callback runs after the
            // device id has been updated.
            onPhoneStateResult(true);
            target.onAleadyHasOrAllPermissionsGranted(requestCode, perms, aleadyHasAllPermissions);
        }

        @Override
        public void onPermissionsGranted(int requestCode, List<String> perms) {
            // Only forwarded: this path neither updates the id nor notifies the listeners.
            target.onPermissionsGranted(requestCode, perms);
        }

        @Override
        public void onPermissionsDenied(int requestCode, List<String> perms, boolean showSettingsDialog) {
            // A denial still reaches the listeners, as false.
            onPhoneStateResult(false);
            target.onPermissionsDenied(requestCode, perms, showSettingsDialog);
        }
    }

    public interface PermissionListener {
        void onPermissionResult(boolean hasAllPermission);
    }
}
