/*
 * Holds a Huawei push alias together with an Option, built through two static factories. forAlias
 * attaches an enabled DefaultOption, while forAliasWithOption stores the given option as passed,
 * null included.
 */
package com.ex.sdk.push.target;

import com.ex.sdk.push.target.base.PushTarget;
import com.ex.sdk.push.target.option.DefaultOption;
import com.ex.sdk.push.target.option.Option;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Huawei push config addressed by an alias. The constructor is private, so instances come only from the
 * static factories.
 */
public class AliasTarget implements PushTarget {
    /**
     * Passed to PatchProxy in each factory.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String alias;
    private Option option;

    private AliasTarget(String alias, Option option) {
        this.alias = alias;
        this.option = option;
    }

    public static AliasTarget forAlias(String alias) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{alias}, null, changeQuickRedirect, true, 4820, new Class[]{String.class}, AliasTarget.class);
        if (result.isSupported) {
            return (AliasTarget) result.result;
        }
        return forAliasWithOption(alias, new DefaultOption());
    }

    /**
     * There is no validation: a null alias or option is stored as is, and getOption then returns
     * null.
     */
    public static AliasTarget forAliasWithOption(String alias, Option option) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{alias, option}, null, changeQuickRedirect, true, 4821, new Class[]{String.class, Option.class}, AliasTarget.class);
        if (result.isSupported) {
            return (AliasTarget) result.result;
        }
        return new AliasTarget(alias, option);
    }

    /**
     * Returns the option given at creation, and the alias itself has no accessor here.
     */
    public Option getOption() {
        return this.option;
    }
}
