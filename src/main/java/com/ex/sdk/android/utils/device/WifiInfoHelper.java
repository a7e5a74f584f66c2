package com.ex.sdk.android.utils.device;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 周围 Wi-Fi 的信息
 */
public class WifiInfoHelper {

    /**
     * 最近一次扫描到的 Wi-Fi 名称（去重，不含空名称）
     */
    public static Collection<String> getWifiSsids(Context context) {
        Set<String> ssids = new LinkedHashSet<>();
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        try {
            List<ScanResult> results = wifiManager == null ? null : wifiManager.getScanResults();
            if (results != null) {
                for (ScanResult result : results) {
                    if (!TextUtils.isEmpty(result.SSID)) {
                        ssids.add(result.SSID);
                    }
                }
            }
        } catch (SecurityException e) {
            // without location permission there are no scan results
        }
        return ssids;
    }
}
