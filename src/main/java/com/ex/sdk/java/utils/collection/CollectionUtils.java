/*
 * Static checks that call size or isEmpty only after a null test, so callers can pass any result
 * straight in.
 */
package com.ex.sdk.java.utils.collection;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Null-safe collection checks: a null collection counts as empty, of size 0.
 */
public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    /** The item at index, or null where the list is null or the index is out of its range. */
    public static <T> T get(List<T> list, int index) {
        // size(list) is 0 for null, so one bounds test covers both: for a three-item list, index 3
        // fails 3 < 3 and gives null. A null item at a valid index also gives null.
        return index >= 0 && index < size(list) ? list.get(index) : null;
    }
}
