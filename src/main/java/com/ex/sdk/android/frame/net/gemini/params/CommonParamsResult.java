/*
 * Records which groups of common params changed (static, dynamic, wifi, device id) plus a version
 * number, and is passed from CommonParamsManager to its observers. Setters return this so a change
 * is built in one chain, such as forVersion(0).setWifiParamsChanged(true); every flag not set
 * stays false.
 */
package com.ex.sdk.android.frame.net.gemini.params;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class CommonParamsResult {

    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean dynamicParamsChanged;
    private boolean staticParamsChanged;
    private boolean wifiParamsChanged;
    private boolean deviceIdParamsChanged;
    /**
     * Saved as an int pref by the cookie observer after a successful static write; 0 when the
     * no-argument constructor is used.
     */
    private int version;

    public CommonParamsResult() {
    }

    public CommonParamsResult(int version) {
        this.version = version;
    }

    /**
     * Factory used at the start of setter chains; gives the same result as the one-argument
     * constructor.
     */
    public static CommonParamsResult forVersion(int version) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(version)}, null, changeQuickRedirect, true, 1310, new Class[]{Integer.TYPE}, CommonParamsResult.class);
        if (result.isSupported) {
            return (CommonParamsResult) result.result;
        }
        return new CommonParamsResult(version);
    }

    public boolean isStaticParamsChanged() {
        return this.staticParamsChanged;
    }

    public CommonParamsResult setStaticParamsChanged(boolean staticParamsChanged) {
        this.staticParamsChanged = staticParamsChanged;
        return this;
    }

    public boolean isDynamicParamsChanged() {
        return this.dynamicParamsChanged;
    }

    public CommonParamsResult setDynamicParamsChanged(boolean dynamicParamsChanged) {
        this.dynamicParamsChanged = dynamicParamsChanged;
        return this;
    }

    public boolean isWifiParamsChanged() {
        return this.wifiParamsChanged;
    }

    public CommonParamsResult setWifiParamsChanged(boolean wifiParamsChanged) {
        this.wifiParamsChanged = wifiParamsChanged;
        return this;
    }

    public int getVersion() {
        return this.version;
    }

    public boolean isDeviceIdParamsChanged() {
        return this.deviceIdParamsChanged;
    }

    public CommonParamsResult setDeviceIdParamsChanged(boolean deviceIdParamsChanged) {
        this.deviceIdParamsChanged = deviceIdParamsChanged;
        return this;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1311, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Labels here differ from the field names; the cookie observer prints this string in its
        // debug log.
        return "SqkbCommonParamsResult{staticHttpTaskParamsChange=" + this.staticParamsChanged + ", dynamicHttpTaskParamsChange=" + this.dynamicParamsChanged + ", dynamicWifiHttpTaskParamsChange=" + this.wifiParamsChanged + ", deviceIdHttpTaskParamsChange=" + this.deviceIdParamsChanged + ", version=" + this.version + '}';
    }
}
