package com.ex.sdk.push.target;

import com.ex.sdk.push.target.base.PushChannelConfig;
import com.ex.sdk.push.target.option.DefaultOption;
import com.ex.sdk.push.target.option.Option;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Xiaomi push config holding an alias, a tag and an option. None of its fields change after construction.
 */
public class XiaomiPushConfig implements PushChannelConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String alias;
    private String tag;
    private Option option;

    private XiaomiPushConfig(String alias, String tag, Option option) {
        this.alias = alias;
        this.tag = tag;
        this.option = option;
    }

    /**
     * Always attaches an enabled DefaultOption, so getOption is never null for instances made
     * here.
     */
    public static XiaomiPushConfig of(String alias, String tag) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{alias, tag}, null, changeQuickRedirect, true, 4832, new Class[]{String.class, String.class}, XiaomiPushConfig.class);
        if (result.isSupported) {
            return (XiaomiPushConfig) result.result;
        }
        return new XiaomiPushConfig(alias, tag, new DefaultOption());
    }

    public String getAlias() {
        return this.alias;
    }

    public String getTag() {
        return this.tag;
    }

    public Option getOption() {
        return this.option;
    }
}
