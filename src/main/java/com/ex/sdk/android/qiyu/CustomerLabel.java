/*
 * Holds one custom label as a key, a value and a display label, plus an ordering index, an
 * optional href and a hidden flag. It is the element type of the tag list delivered by
 * ConsultBuilder.FeedIdCallback. The constructors are private, so instances come from the three
 * newCustomerLabel factories, each a wider overload of the previous one. All fields stay mutable
 * through plain setters after creation.
 */
package com.ex.sdk.android.qiyu;

import com.ex.sdk.android.utils.proguard.IKeepSource;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 自定义标签
 */
public class CustomerLabel implements IKeepSource {
    private String key;

    private String value;

    /**
     * 排序码
     */
    private int index;

    private String label;

    private String href;

    //是否隐藏
    private boolean hidden;


    /**
     * Leaves index at 0, href null and hidden false.
     */
    private CustomerLabel(String key, String value, String label) {
        this.key = key;
        this.value = value;
        this.label = label;
    }

    /**
     * Leaves href null and hidden false.
     */
    private CustomerLabel(String key, String value, int index, String label) {
        this.key = key;
        this.value = value;
        this.index = index;
        this.label = label;
    }

    /**
     * Sets all six fields, so only this path gives a label an href or hides it.
     */
    private CustomerLabel(String key, String value, int index, String label, String href, boolean hidden) {
        this.key = key;
        this.value = value;
        this.index = index;
        this.label = label;
        this.href = href;
        this.hidden = hidden;
    }

    /**
     * Static factories pass null as the target and true as the static flag to PatchProxy.proxy,
     * since there is no instance to redirect.
     */
    public static CustomerLabel newCustomerLabel(String key, String value, String label) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value, label}, null, changeQuickRedirect, true, 2255, new Class[]{String.class, String.class, String.class}, CustomerLabel.class);
        if (result.isSupported) {
            return (CustomerLabel) result.result;
        }
        return new CustomerLabel(key, value, label);
    }

    public static CustomerLabel newCustomerLabel(String key, String value, int index, String label) {
        // The int index reaches the proxy boxed as an Integer, while the class array names
        // Integer.TYPE so the primitive signature still matches.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value, new Integer(index), label}, null, changeQuickRedirect, true, 2256, new Class[]{String.class, String.class, Integer.TYPE, String.class}, CustomerLabel.class);
        if (result.isSupported) {
            return (CustomerLabel) result.result;
        }
        return new CustomerLabel(key, value, index, label);
    }

    public static CustomerLabel newCustomerLabel(String key, String value, int index, String label, String href, boolean hidden) {
        // The boolean reaches the proxy boxed as a Byte of 1 or 0, while the class array still
        // names Boolean.TYPE.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value, new Integer(index), label, href, new Byte(hidden ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 2257, new Class[]{String.class, String.class, Integer.TYPE, String.class, String.class, Boolean.TYPE}, CustomerLabel.class);
        if (result.isSupported) {
            return (CustomerLabel) result.result;
        }
        return new CustomerLabel(key, value, index, label, href, hidden);
    }
    public String getKey() {
        return key;
    }

    /**
     * Setters change this object in place, so a label already placed in a callback's tag list
     * reflects the new value.
     */
    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * Static hook read by PatchProxy.proxy; while it is null, each factory builds the label
     * itself.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
