/*
 * Static wrappers over fastjson: fromJson and parse read alike, and toJson, toJsonString and
 * toJSONString write alike, so the name a caller picks changes nothing.
 */
package com.ex.sdk.java.utils.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * JSON text to beans and back, through fastjson.
 */
public class JsonParser {

    public static <T> T fromJson(String json, Class<T> cls) {
        // Malformed text throws fastjson's JSONException rather than giving null.
        return JSON.parseObject(json, cls);
    }

    public static <T> T parse(String json, Class<T> cls) {
        return fromJson(json, cls);
    }

    public static String toJson(Object obj) {
        return JSON.toJSONString(obj);
    }

    public static String toJsonString(Object obj) {
        return toJson(obj);
    }

    public static String toJSONString(Object obj) {
        return toJson(obj);
    }

    public static String getString(JSONObject jsonObject, String key) {
        // jsonObject must not be null.
        return jsonObject.getString(key);
    }
}
