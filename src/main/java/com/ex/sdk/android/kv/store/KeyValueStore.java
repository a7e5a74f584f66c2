/*
 * Contract for a string key-value store: single and bulk reads and writes, key lookup, clearing,
 * readiness and dumping.
 */
package com.ex.sdk.android.kv.store;

import java.util.Map;

/**
 * 基于Key-value的数据存储<br>
 * 提供读写，清除功能
 */
public interface KeyValueStore {
    String get(String k);

    Map<String, String> getAll();

    boolean put(String k, String v);

    boolean putAll(Map<String, ?> map);

    boolean clear();

    boolean contains(String k);

    boolean isReady();

    void dump();
}
