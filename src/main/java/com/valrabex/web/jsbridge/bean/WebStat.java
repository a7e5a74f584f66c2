/*
 * Holds page-view and click statistics parameters passed from a web page: event, page and model
 * names, integer container and object ids, free-form extend and obj payloads, a trace id and the
 * spm source and current ids. It implements Serializable, and the two spm setters return this so
 * they can be chained.
 */
package com.valrabex.web.jsbridge.bean;

import com.alibaba.fastjson.JSONObject;
import com.ex.sdk.android.core.statistics.spm.format.SpidFormat;
import com.ex.sdk.android.utils.proguard.IKeepSource;

import java.io.Serializable;

/**
 * 页面运营统计参数
 *
 */

public class WebStat implements IKeepSource, Serializable {

    /**
     * 页面浏览参数
     */
    private String event_name;
    private String cur_page;
    private String cur_model;
    private int container_id;
    private int container_type;
    private int obj_type;
    /**
     * Kept as Object so any parsed value can be stored; getExtend casts it to JSONObject, which
     * gives null when unset and throws ClassCastException when something else was stored. The same
     * holds for obj and getObj.
     */
    private Object extend;

    /**
     * 点击参数
     */
    private Object obj;
    private String event_id_desc;
    private String trace_id;
    // spm 参数
    private String from_spid = SpidFormat.defaultSpmValue();
    private String spid = SpidFormat.defaultSpmValue();

    public String getEvent_name() {
        return event_name;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }

    public String getCur_page() {
        return cur_page;
    }

    public void setCur_page(String cur_page) {
        this.cur_page = cur_page;
    }

    public String getCur_model() {
        return cur_model;
    }

    public void setCur_model(String cur_model) {
        this.cur_model = cur_model;
    }

    public int getContainer_id() {
        return container_id;
    }

    public void setContainer_id(int container_id) {
        this.container_id = container_id;
    }

    public int getContainer_type() {
        return container_type;
    }

    public void setContainer_type(int container_type) {
        this.container_type = container_type;
    }

    public int getObj_type() {
        return obj_type;
    }

    public void setObj_type(int obj_type) {
        this.obj_type = obj_type;
    }

    public JSONObject getExtend() {
        return (JSONObject) extend;
    }

    public void setExtend(Object extend) {
        this.extend = extend;
    }

    public JSONObject getObj() {
        return (JSONObject) obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public String getEvent_id_desc() {
        return event_id_desc;
    }

    public void setEvent_id_desc(String event_id_desc) {
        this.event_id_desc = event_id_desc;
    }

    public String getTrace_id() {
        return trace_id;
    }

    public void setTrace_id(String trace_id) {
        this.trace_id = trace_id;
    }

    public String getFrom_spid() {
        return from_spid;
    }

    /**
     * Returns this, so setFrom_spid(a).setSpid(b) sets both in one expression.
     */
    public WebStat setFrom_spid(String from_spid) {
        this.from_spid = from_spid;
        return this;
    }

    public String getSpid() {
        return spid;
    }

    public WebStat setSpid(String spid) {
        this.spid = spid;
        return this;
    }
}
