/*
 * Holds the config that VivoPushHelper.register reads, with two strings and an Option, created
 * only through of().
 */
package com.ex.sdk.push.target;

import com.ex.sdk.push.target.base.PushTarget;
import com.ex.sdk.push.target.option.DefaultOption;
import com.ex.sdk.push.target.option.Option;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class FallbackTarget implements PushTarget {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String option;
    private String value;
    private Option defaultOption;

    private FallbackTarget(String option, String value, Option defaultOption) {
        this.option = option;
        this.value = value;
        this.defaultOption = defaultOption;
    }

    /**
     * This always attaches an enabled DefaultOption, so register limits vivo registration to vivo
     * ROMs in the main process.
     */
    public static FallbackTarget of(String option, String value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{option, value}, null, changeQuickRedirect, true, 4830, new Class[]{String.class, String.class}, FallbackTarget.class);
        if (result.isSupported) {
            return (FallbackTarget) result.result;
        }
        return new FallbackTarget(option, value, new DefaultOption());
    }

    /**
     * Returns defaultOption, not the String field named option, which has no accessor.
     */
    public Option getOption() {
        return this.defaultOption;
    }
}
