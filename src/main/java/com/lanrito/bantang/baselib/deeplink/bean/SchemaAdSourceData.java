/*
 * Holds an ad source string and the time the data was produced, and converts it to and from JSON
 * with fastjson. The string constructor parses JSON into a temporary instance and copies both
 * fields. If the input is empty or parses to null, source stays null and time stays 0.
 * toJSONString serializes the current fields, so its output can be fed back into the string
 * constructor.
 */
package com.lanrito.bantang.baselib.deeplink.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ex.sdk.android.utils.proguard.IKeepSource;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Schema广告来源数据, 支持与JSON字符串互相转换
 */
public class SchemaAdSourceData implements IKeepSource {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 广告来源信息
     */
    private String source;
    /**
     * 数据生产时间
     */
    private long time;

    public SchemaAdSourceData() {
    }

    public SchemaAdSourceData(String source, long time) {
        this.source = source;
        this.time = time;
    }

    public SchemaAdSourceData(String schemaAdSourceDataStr) {
        if (TextUtils.isEmpty(schemaAdSourceDataStr)) {
            return;
        }
        // A malformed string makes fastjson throw out of this constructor, because nothing here
        // catches it, unlike in toJSONString.
        SchemaAdSourceData schemaAdSourceData = JSON.parseObject(schemaAdSourceDataStr, SchemaAdSourceData.class);

        if (schemaAdSourceData == null) {
            return;
        }

        this.source = schemaAdSourceData.source;
        this.time = schemaAdSourceData.time;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String toJSONString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this , changeQuickRedirect, false, 5516, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }

        // Starting from an empty string means a serialization exception yields "" instead of null.
        String schemaAdSourceJsonString = "";
        try {
            schemaAdSourceJsonString = JSON.toJSONString(this);
        } catch (Exception e) {
        }
        return schemaAdSourceJsonString;
    }
}
