package com.ex.sdk.push.target;

import com.ex.sdk.push.target.base.PushChannelConfig;
import com.ex.sdk.push.target.option.DefaultOption;
import com.ex.sdk.push.target.option.Option;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Huawei push config addressed by an alias. The constructor is private, so instances come only from the
 * static factories.
 */
public class HuaweiPushConfig implements PushChannelConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String alias;
    private Option option;

    private HuaweiPushConfig(String alias, Option option) {
        this.alias = alias;
        this.option = option;
    }

    /**
     * Attaches an enabled DefaultOption.
     */
    public static HuaweiPushConfig forAlias(String alias) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{alias}, null, changeQuickRedirect, true, 4820, new Class[]{String.class}, HuaweiPushConfig.class);
        if (result.isSupported) {
            return (HuaweiPushConfig) result.result;
        }
        return forAliasWithOption(alias, new DefaultOption());
    }

    /**
     * The option is stored as given, null included. When a Robust patch handles the call, the
     * patch's result is returned instead.
     */
    public static HuaweiPushConfig forAliasWithOption(String alias, Option option) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{alias, option}, null, changeQuickRedirect, true, 4821, new Class[]{String.class, Option.class}, HuaweiPushConfig.class);
        if (result.isSupported) {
            return (HuaweiPushConfig) result.result;
        }
        return new HuaweiPushConfig(alias, option);
    }

    public Option getOption() {
        return this.option;
    }
}
