/*
 * Static holder for one process-wide AnimDelegate; init builds a DefaultAnimDelegate and replaces
 * any earlier one. Until init runs, isEnabled reports false and getTraceName returns an empty
 * string instead of failing.
 */
package com.ex.sdk.android.vangogh.anim.bridge;

import android.content.Context;

public class AnimManager {
    private static AnimDelegate delegate;

    public static void init(Context context, AnimConfig config) {
        setDelegate(new DefaultAnimDelegate(context, config));
    }

    private static void setDelegate(AnimDelegate delegate) {
        AnimManager.delegate = delegate;
    }

    public static AnimDelegate getDelegate() {
        return delegate;
    }

    public static boolean isEnabled() {
        if (null == delegate) {
            return false;
        }
        return delegate.isEnabled();
    }

    public static String getTraceName() {
        if (null == delegate) {
            return "";
        }
        return delegate.getTraceName();
    }
}
