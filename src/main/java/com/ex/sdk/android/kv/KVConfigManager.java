/*
 * Puts one KeyValueStore behind string and int reads, writes, and a hook that hands incoming data
 * to a listener together with that store. Reads and writes go straight to the store, while
 * incoming data is only passed on, so the listener alone decides what of it is stored.
 * containsKey, getValue and putAll are aliases of contains, get and notifyDataChanges.
 */
package com.ex.sdk.android.kv;

import android.content.Intent;

import com.ex.sdk.android.kv.store.DataChangeListener;
import com.ex.sdk.android.kv.store.KeyValueObserver;
import com.ex.sdk.android.kv.store.KeyValueStore;
import com.ex.sdk.android.kv.store.impl.HashMapKeyValueStore;
import com.ex.sdk.android.kv.store.impl.SharedPreferencesKeyValueStore;

import java.util.Map;

/**
 * A key-value config: one store, and the listener that new data (from the server) is handed to
 * together with the store. The store is in use once it has been read (see isReady); a listener
 * may keep the values in use unchanged until the next start.
 */
public class KVConfigManager {

    private final KeyValueStore store;
    /**
     * May be null; notifyDataChanges and putAll then do nothing.
     */
    private final DataChangeListener listener;

    private KVConfigManager(KeyValueStore store, DataChangeListener listener) {
        this.store = store;
        this.listener = listener;
    }

    /** An in-memory store filled from the source once, here. */
    public static KVConfigManager create(HashMapKeyValueStore.MapSource source, DataChangeListener listener) {
        return new KVConfigManager(new HashMapKeyValueStore(source), listener);
    }

    /** A store over the source's preferences file. */
    public static KVConfigManager create(SharedPreferencesKeyValueStore.SharedPreferencesSource source,
                                         final KeyValueObserver observer) {
        // The null check is needed because a method reference on a null receiver throws as soon as
        // it is created; a null observer gives a manager without a listener instead.
        return new KVConfigManager(new SharedPreferencesKeyValueStore(source),
                observer == null ? null : observer::onObserverDataChange);
    }

    public boolean alreadyInUse() {
        return store.isReady();
    }

    public Map<String, String> all() {
        return store.getAll();
    }

    public boolean contains(String key) {
        return store.contains(key);
    }

    public boolean containsKey(String key) {
        return contains(key);
    }

    public String get(String key) {
        return store.get(key);
    }

    public String getValue(String key) {
        return get(key);
    }

    /** The value read as an int; defValue where it is absent or not a whole number. */
    public int get(String key, int defValue) {
        try {
            // parseInt throws NumberFormatException for null as well as for text such as 1.5, so
            // both give defValue; a leading sign is accepted.
            return Integer.parseInt(get(key));
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public boolean put(String key, String value) {
        return store.put(key, value);
    }

    /** Hands new data to the listener with the store; the listener writes what it takes. */
    public void notifyDataChanges(Map<String, ?> dataMap, Intent intent) {
        if (listener != null) {
            listener.onDataChange(store, dataMap, intent);
        }
    }

    public void putAll(Map<String, ?> dataMap, Intent intent) {
        notifyDataChanges(dataMap, intent);
    }
}
