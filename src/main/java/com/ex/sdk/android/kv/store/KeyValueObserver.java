/*
 * Same shape as DataChangeListener; KVConfigManager turns an instance into one by method
 * reference.
 */
package com.ex.sdk.android.kv.store;

import android.content.Intent;

import java.util.Map;

/**
 * Told of new data for a store; decides what of it the store takes.
 */
public interface KeyValueObserver {

    void onObserverDataChange(KeyValueStore store, Map<String, ?> dataMap, Intent intent);
}
