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

    /**
     * Returns 0 for no or unknown network, 1 for Wi-Fi, and 2, 3 or 4 for mobile.
     */
    public static int getNetworkType(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1318, new Class[]{Context.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
        if (activeNetworkInfo == null) {
            return 0;
        }
        // Type 0 is ConnectivityManager.TYPE_MOBILE and type 1 is TYPE_WIFI; any other type
        // returns 0.
        int type = activeNetworkInfo.getType();
        if (type == 0) {
            int subtype = activeNetworkInfo.getSubtype();
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            // LTE (subtype 13) counts as 4 only when not roaming; roaming LTE falls through to 2.
            if (subtype == 13 && !telephonyManager.isNetworkRoaming()) {
                return 4;
            }
            // Only subtypes 3, 8 and non-roaming 5 reach 3.
            if (subtype == 3 || subtype == 8 || (subtype == 5 && !telephonyManager.isNetworkRoaming())) {
                return 3;
            }
            if (subtype == 4) {
                telephonyManager.isNetworkRoaming();
            }
            return 2;
        } else if (type != 1) {
            return 0;
        } else {
            return 1;
        }
    }
}
