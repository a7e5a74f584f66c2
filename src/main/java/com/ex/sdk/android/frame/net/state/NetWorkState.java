/*
 * Connectivity states that NetworkStateMonitor posts: Wi-Fi, mobile (GPRS) or no network.
 */
package com.ex.sdk.android.frame.net.state;

import com.meituan.robust.ChangeQuickRedirect;

public enum NetWorkState {
    WIFI,
    GPRS,
    NONE;
    
    public static ChangeQuickRedirect changeQuickRedirect;
}
