/*
 * Backs the store with an Android SharedPreferences instance taken from a source at construction;
 * each write commits synchronously and returns whether it was persisted.
 */
package com.ex.sdk.android.kv.store.impl;

import android.content.SharedPreferences;

import com.ex.sdk.java.utils.collection.CollectionUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * SharedPreferences实现的KeyValue存储
 */
public class SharedPreferencesKeyValueStore extends AbstractKeyValueStore {

    public interface SharedPreferencesSource {
        SharedPreferences getPreferences();
    }

    private final SharedPreferences prefs;

    public SharedPreferencesKeyValueStore(SharedPreferencesSource env) {
        // Rejects a null source or one that yields no preferences; getPreferences is called twice
        // here, once to check and once to keep.
        if (env == null || env.getPreferences() == null) {
            throw new IllegalArgumentException("SharedPreferenceEnv 不能为空！！！");
        }
        this.prefs = env.getPreferences();
    }

    @Override
    public String getValue(String k) {
        return prefs.getString(k, null);
    }

    @Override
    public boolean putValue(String k, String v) {
        return prefs.edit().putString(k, v).commit();
    }

    @Override
    public boolean putAllValues(Map<String, ?> m) {
        if (CollectionUtils.isEmpty(m)) {
            return false;
        }
        // All entries go into one editor and a single commit, so a non-String value throws
        // ClassCastException before anything is written.
        final SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, ?> entry : m.entrySet()) {
            editor.putString(entry.getKey(), (String) entry.getValue());
        }

        return editor.commit();
    }

    @Override
    public Map<String, String> getAllValues() {
        // Copies prefs.getAll into a new map on every call, so callers get a snapshot rather than
        // the live preferences.
        final Map m = new HashMap<>();
        final Map<String, ?> dataMap = prefs.getAll();
        for (Map.Entry<String, ?> entry : dataMap.entrySet()) {
            m.put(entry.getKey(), entry.getValue());
        }

        return m;
    }

    @Override
    public boolean clearAllValues() {
        return prefs.edit().clear().commit();
    }
}
