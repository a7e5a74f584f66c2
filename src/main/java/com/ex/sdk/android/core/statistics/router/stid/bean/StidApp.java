/*
 * Holds the page, business, bid and entrance of a statistics record, plus two optional maps, with
 * JSON key names fixed by the fastjson @JSONField annotations rather than by the field names. The
 * from_stid map is created lazily by putFromKeyValue, which setFromStid, setFromPos and
 * setFromIncrementPos feed. It stays null until one of them stores a value, so readers of
 * getFrom_stid must handle null. setExtend and getExtend pass the caller's map reference straight
 * through.
 */
package com.ex.sdk.android.core.statistics.router.stid.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.ex.sdk.android.utils.proguard.IKeepSource;
import com.ex.sdk.java.utils.text.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class StidApp implements IKeepSource {
    public static ChangeQuickRedirect changeQuickRedirect;
    @JSONField(name = "page")
    private String page;

    @JSONField(name = "business")
    private String business;

    @JSONField(name = "bid")
    private String bid;

    @JSONField(name = "entrance")
    private String entrance;

    @JSONField(name = "extend")
    private HashMap<String, Object> extend;

    /**
     * Filled under the keys "stid" and "pos"; a repeated call replaces the earlier value because
     * HashMap.put overwrites.
     */
    @JSONField(name = "from_stid")
    private HashMap<String, Object> from_stid;

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getBusiness() {
        return business;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getEntrance() {
        return entrance;
    }

    public void setEntrance(String entrance) {
        this.entrance = entrance;
    }

    public HashMap<String, Object> getExtend() {
        return extend;
    }

    public void setExtend(HashMap<String, Object> extend) {
        this.extend = extend;
    }

    /**
     * When StringUtils.isEmpty rejects stid, nothing is stored and from_stid keeps its prior
     * state.
     */
    public void setFromStid(String stid) {
        if (PatchProxy.proxy(new Object[]{stid}, this, changeQuickRedirect, false, 986, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!StringUtils.isEmpty(stid)) {
            putFromKeyValue("stid", stid);
        }
    }

    /**
     * Stores pos + 1 as "pos": 0 becomes 1 and -1 becomes 0. Integer.MAX_VALUE overflows to a
     * negative value, which setFromPos drops.
     */
    public void setFromIncrementPos(int pos) {
        if (!PatchProxy.proxy(new Object[]{new Integer(pos)}, this, changeQuickRedirect, false, 987, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            setFromPos(pos + 1);
        }
    }

    /**
     * Negative positions are dropped, so -1 stores nothing, while 0 is stored as Integer 0 under
     * "pos".
     */
    public void setFromPos(int pos) {
        if (PatchProxy.proxy(new Object[]{new Integer(pos)}, this, changeQuickRedirect, false, 988, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (pos >= 0) {
            putFromKeyValue("pos", Integer.valueOf(pos));
        }
    }

    /**
     * Returns the live map, not a copy, or null before any from value has been set.
     */
    public Map<String, Object> getFrom_stid() {
        return this.from_stid;
    }

    private void putFromKeyValue(String key, Object value) {
        if (!PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 989, new Class[]{String.class, Object.class}, Void.TYPE).isSupported) {
            if (this.from_stid == null) {
                this.from_stid = new HashMap<>();
            }
            this.from_stid.put(key, value);
        }
    }
}
