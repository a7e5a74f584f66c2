/*
 * A cast that never throws ClassCastException: isInstance is false for null, and safeCast(5,
 * String.class) gives null.
 */
package com.ex.sdk.java.util.object;

public class ObjectUtils {

    /** The object as type T, or null where it is null or not a T. */
    public static <T> T safeCast(Object obj, Class<T> cls) {
        return cls.isInstance(obj) ? cls.cast(obj) : null;
    }
}
