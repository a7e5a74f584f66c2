/*
 * Plain holder for a stored log record's id, type and text, read and written through accessors;
 * its toString summarises the record using the text's length instead of the text itself.
 */
package com.ex.sdk.android.zerologreport.store.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class LogEntry {
    private int id;
    private int type;
    private String text;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // When PatchProxy reports the call as supported, its result replaces the built string;
        // otherwise a null text shows as length 0, e.g. "id = 3, type = 1, text len = 0".
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4062, new Class[0], String.class);
        return result.isSupported ? (String) result.result : "id = " + id + ", type = " + type + ", text len = " + (text != null ? text.length() : 0);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
