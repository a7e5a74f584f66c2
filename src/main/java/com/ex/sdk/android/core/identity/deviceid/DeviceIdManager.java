package com.ex.sdk.android.core.identity.deviceid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.ex.sdk.android.app.context.ExApplication;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 设备标识：服务端下发并保存在本地的 device id，以及设备的 IMEI（系统不允许读取时为空）。
 */
public class DeviceIdManager {

    private static final String PREF_NAME = "ex_device_id";
    private static final String KEY_DEVICE_ID = "device_id";

    private static final DeviceIdManager instance = new DeviceIdManager();

    private final List<PermissionListener> permissionListeners = new CopyOnWriteArrayList<>();
    private String deviceId;

    public static DeviceIdManager getInstance() {
        return instance;
    }

    public String getDeviceId() {
        if (deviceId == null) {
            SharedPreferences prefs = getPrefs();
            deviceId = prefs == null ? "" : prefs.getString(KEY_DEVICE_ID, "");
        }
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId == null ? "" : deviceId;
        SharedPreferences prefs = getPrefs();
        if (prefs != null) {
            prefs.edit().putString(KEY_DEVICE_ID, this.deviceId).apply();
        }
    }

    public String getImei() {
        return readImei(0);
    }

    public String getImei2() {
        return readImei(1);
    }

    /**
     * 电话状态权限的结果通知
     */
    public void addPermissionListener(PermissionListener listener) {
        permissionListeners.add(listener);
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

    private SharedPreferences getPrefs() {
        Context context = ExApplication.getAppContext();
        return context == null ? null : context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public interface PermissionListener {
        void onPermissionResult(boolean hasAllPermission);
    }
}
