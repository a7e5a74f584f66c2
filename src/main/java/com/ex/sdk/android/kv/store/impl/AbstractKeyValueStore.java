/*
 * Routes each public KeyValueStore call to an abstract storage hook after recording an event
 * level, so subclasses only supply the storage. Reads raise the level to 5, writes to 4 and clear
 * to 2, and isReady reports whether any read has happened.
 */
package com.ex.sdk.android.kv.store.impl;

import android.util.Log;

import com.ex.sdk.android.kv.store.KeyValueStore;
import com.ex.sdk.java.utils.collection.CollectionUtils;

import java.util.Map;

/**
 * 提供读写，清除功能，带有事件等级
 */
public abstract class AbstractKeyValueStore implements KeyValueStore {
    // 2: cleared, 3: created, 4: written, 5: read; only ever rises
    private int level = 1;

    /**
     * Every instance starts at level 3, so clear's level 2 never takes effect and isReady stays
     * false until a read.
     */
    public AbstractKeyValueStore() {
        upgradeLevel(3);
    }

    public abstract Map<String, String> getAllValues();

    public abstract String getValue(String k);

    public abstract boolean putValue(String k, String v);

    public abstract boolean putAllValues(Map<String, ?> map);

    public abstract boolean clearAllValues();

    @Override
    public String get(String k) {
        upgradeLevel(5);
        return getValue(k);
    }

    @Override
    public Map<String, String> getAll() {
        upgradeLevel(5);
        return getAllValues();
    }

    @Override
    public boolean put(String k, String v) {
        upgradeLevel(4);
        return putValue(k, v);
    }

    @Override
    public boolean putAll(Map<String, ?> map) {
        upgradeLevel(4);
        return putAllValues(map);
    }

    @Override
    public boolean clear() {
        upgradeLevel(2);
        return clearAllValues();
    }

    @Override
    public boolean contains(String k) {
        // Goes through getAll rather than getAllValues, so a contains check also counts as a read
        // and makes the store ready.
        return getAll().containsKey(k);
    }

    @Override
    public boolean isReady() {
        return level >= 5;
    }

    /**
     * Keeps the higher of the current and requested level; e.g. at level 5, upgradeLevel(4) leaves
     * 5.
     */
    public void upgradeLevel(int level) {
        if (level - this.level > 0) {
            this.level = level;
        }
    }

    @Override
    public void dump() {
        Log.d("KV", "SQKB KV start print...................................");
        // getAllValues is called again below for the loop, so each dump reads the backing data
        // twice.
        if (CollectionUtils.isEmpty(getAllValues())) {
            Log.d("KV", "SQKB KV ");
        }
        else {
            for (Map.Entry<String, ?> entry : getAllValues().entrySet()) {
                Log.d("KV", "SQKB KV " + entry.getKey() + " = " + entry.getValue());
            }
        }
        Log.d("KV", "SQKB KV  end  print...................................");
    }
}
