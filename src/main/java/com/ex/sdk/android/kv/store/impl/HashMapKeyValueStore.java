/*
 * Holds values in an in-memory HashMap seeded once from a MapSource at construction; the values
 * are lost with the instance.
 */
package com.ex.sdk.android.kv.store.impl;

import com.ex.sdk.java.utils.collection.CollectionUtils;

import java.util.HashMap;
import java.util.Map;

public class HashMapKeyValueStore extends AbstractKeyValueStore {

    public interface MapSource {
        Map<String, ?> get();
    }

    private final HashMap<String, String> map;

    /**
     * Seeding calls putAllValues directly, not putAll, so the level stays at 3; a null source
     * throws, while a null or empty source map just leaves the store empty.
     */
    public HashMapKeyValueStore(final MapSource hmEnv) {
        super();
        if (hmEnv == null) {
            throw new IllegalArgumentException("HashMapEnv 不能为空！！！");
        }

        map = new HashMap<>();
        final Map<String, ?> sourceMap = hmEnv.get();
        if (!CollectionUtils.isEmpty(sourceMap)) {
            putAllValues(sourceMap);
        }
    }

    @Override
    public Map<String, String> getAllValues() {
        // Returns the internal map itself, so changes made by callers change the store.
        return map;
    }

    @Override
    public String getValue(String k) {
        return map.get(k);
    }

    @Override
    public boolean putValue(String k, String v) {
        map.put(k, v);
        return true;
    }

    @Override
    public boolean putAllValues(Map<String, ?> m) {
        if (CollectionUtils.isEmpty(m)) {
            return false;
        }
        for (Map.Entry<String, ?> entry : m.entrySet()) {
            // Each value is cast to String; a non-String value throws ClassCastException, keeping
            // the entries copied before it.
            putValue(entry.getKey(), (String) entry.getValue());
        }

        return true;
    }

    @Override
    public boolean clearAllValues() {
        map.clear();
        return true;
    }
}
