/*
 * Plain bean pairing a source stid string with an integer position.
 */
package com.ex.sdk.android.core.statistics.router.stid.bean;

import com.ex.sdk.android.utils.proguard.IKeepSource;
import com.meituan.robust.ChangeQuickRedirect;

public class StidFrom implements IKeepSource {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String stid;
    /**
     * Defaults to -2 until setPos is called; getPos returns the stored value unchanged.
     */
    private int pos = -2;

    public String getStid() {
        return this.stid;
    }

    public void setStid(String stid) {
        this.stid = stid;
    }

    public int getPos() {
        return this.pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
