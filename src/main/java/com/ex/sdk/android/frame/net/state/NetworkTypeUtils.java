/*
 * Classifies the active network as a small integer: 0 for none or an unrecognised type, 1 for
 * Wi-Fi, and 2, 3 or 4 for mobile depending on the radio subtype and roaming state;
 * NetworkStateMonitor turns these into NetWorkState values.
 */
package com.ex.sdk.android.frame.net.state;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class NetworkTypeUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int getNetworkType(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1318, new Class[]{Context.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network, for example in airplane mode, returns 0.
        if (activeNetworkInfo == null) {
            return 0;
        }
        // Any type other than mobile and Wi-Fi returns 0.
        int type = activeNetworkInfo.getType();
        if (type == ConnectivityManager.TYPE_MOBILE) {
            int subtype = activeNetworkInfo.getSubtype();
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // LTE counts as 4 only when not roaming; roaming LTE falls through to 2.
            if (subtype == TelephonyManager.NETWORK_TYPE_LTE && !telephonyManager.isNetworkRoaming()) {
                return 4;
            }
            // Only UMTS, HSDPA and non-roaming EVDO_0 reach 3.
            if (subtype == TelephonyManager.NETWORK_TYPE_UMTS || subtype == TelephonyManager.NETWORK_TYPE_HSDPA || (subtype == TelephonyManager.NETWORK_TYPE_EVDO_0 && !telephonyManager.isNetworkRoaming())) {
                return 3;
            }
            if (subtype == TelephonyManager.NETWORK_TYPE_CDMA) {
                telephonyManager.isNetworkRoaming();
            }
            // Every other mobile subtype lands here, such as HSPA, EDGE, CDMA or roaming LTE;
            // roaming UMTS still returned 3 above, as that test ignores roaming.
            return 2;
        } else if (type != ConnectivityManager.TYPE_WIFI) {
            // Being 0, these types are posted as NONE by NetworkStateMonitor even though a
            // connection exists, for example Ethernet.
            return 0;
        } else {
            return 1;
        }
    }
}
