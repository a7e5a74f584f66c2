/*
 * Holds one enabled flag fixed at construction; with no setter, getEnabled always returns the
 * constructor argument.
 */
package com.ex.sdk.push.target.option;

import com.meituan.robust.ChangeQuickRedirect;

public class Option {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean enabled;

    public Option(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return this.enabled;
    }
}
