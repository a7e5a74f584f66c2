/*
 * A marker type with no methods, under which PushBuilder stores every channel config.
 */
package com.ex.sdk.push.target.base;

public interface PushTarget {
}
