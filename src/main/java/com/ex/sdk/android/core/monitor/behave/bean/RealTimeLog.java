/*
 * Report payload that fastjson serializes with one snake_case JSON key per field. Events are kept
 * in a Set, so RealTimeLogEvent's name-based equality lets at most one event per non-empty name
 * stay in the set.
 */
package com.ex.sdk.android.core.monitor.behave.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.ex.sdk.android.utils.proguard.IKeepSource;

import java.util.HashSet;
import java.util.Set;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * 上报数据的类
 */

@NoArgsConstructor
@Getter
@Setter
public class RealTimeLog implements IKeepSource {

    /**
     * 上报的东西
     */
    @JSONField(name = "client_id")
    private String client_id = "3";

    @JSONField(name = "app_v")
    private String app_v;
    /**
     * 设备ID deviceId
     */
    @JSONField(name = "device_id")
    private String device_id;
    /**
     * 用户ID
     */
    @JSONField(name = "user_id")
    private String user_id;
    @JSONField(name = "timestamp")
    private long timestamp;
    /**
     * android id
     */
    @JSONField(name = "android_id")
    private String android_id;
    /**
     * android imei
     */
    @JSONField(name = "imei")
    private String imei;
    /**
     * android imei1
     */
    @JSONField(name = "imei1")
    private String imei1;
    /**
     * The constructor stores the caller's set as given, so later adds go into that same set
     * object.
     */
    @JSONField(name = "events")
    private Set<RealTimeLogEvent> events;

    /**
     * client_id keeps its default and timestamp stays 0 here; timestamp has to be set separately
     * through its setter.
     */
    public RealTimeLog(String app_v, String device_id, String user_id, String android_id, String imei, String imei1, Set<RealTimeLogEvent> events) {
        this.app_v = app_v;
        this.device_id = device_id;
        this.user_id = user_id;
        this.android_id = android_id;
        this.imei = imei;
        this.imei1 = imei1;
        this.events = events;
    }

    /**
     * The set is created lazily on the first add. HashSet.add does not replace an equal element,
     * so adding ("open","1") then ("open","2") keeps only the event with value "1".
     */
    public void addBehaveEvent(RealTimeLogEvent bean) {
        if (events == null) {
            events = new HashSet<>();
        }
        events.add(bean);
    }

    @Override
    public String toString() {
        return "RealTimeLog{client_id='" + client_id + "', app_v='" + app_v + "', device_id='" + device_id
                + "', user_id='" + user_id + "', timestamp=" + timestamp + ", android_id='" + android_id + "', imei='"
                + imei + "', imei1='" + imei1 + "', events=" + events + "}";
    }

}
