/*
 * Holds a JPush name, alias and Option, created through the public constructor or through two
 * factories that forward to it. of passes a null option, so unlike AliasTarget.forAlias no
 * DefaultOption is attached. withOption stores whatever option it is given, and none of the three
 * fields has an accessor in this class.
 */
package com.ex.sdk.push.target;

import com.ex.sdk.push.target.base.PushTarget;
import com.ex.sdk.push.target.option.Option;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * JPush config with a name, an alias and an option. Unlike the other configs, its constructor is public.
 */
public class ConfigTarget implements PushTarget {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String name;
    private String alias;
    private Option option;

    /**
     * Because it is public, callers can bypass both factories and the PatchProxy check inside
     * them.
     */
    public ConfigTarget(String name, String alias, Option option) {
        this.name = name;
        this.alias = alias;
        this.option = option;
    }

    public static ConfigTarget of(String name, String alias) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{name, alias}, null, changeQuickRedirect, true, 4822, new Class[]{String.class, String.class}, ConfigTarget.class);
        if (result.isSupported) {
            return (ConfigTarget) result.result;
        }
        // For example, of("n", "a") yields a target whose option field is null.
        return withOption(name, alias, null);
    }

    public static ConfigTarget withOption(String name, String alias, Option option) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{name, alias, option}, null, changeQuickRedirect, true, 4823, new Class[]{String.class, String.class, Option.class}, ConfigTarget.class);
        if (result.isSupported) {
            return (ConfigTarget) result.result;
        }
        return new ConfigTarget(name, alias, option);
    }
}
