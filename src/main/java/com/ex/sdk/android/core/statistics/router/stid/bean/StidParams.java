/*
 * Bean pairing a StidApp with an untyped abtest value; both start null, and the getters return
 * whatever was set, without copying or checks.
 */
package com.ex.sdk.android.core.statistics.router.stid.bean;

import com.ex.sdk.android.utils.proguard.IKeepSource;
import com.meituan.robust.ChangeQuickRedirect;

public class StidParams implements IKeepSource {
    public static ChangeQuickRedirect changeQuickRedirect;
    private StidApp app;
    private Object abtest;

    public StidApp getApp() {
        return this.app;
    }

    public void setApp(StidApp stidApp) {
        this.app = stidApp;
    }

    public Object getAbtest() {
        return this.abtest;
    }

    public void setAbtest(Object abtest) {
        this.abtest = abtest;
    }
}
