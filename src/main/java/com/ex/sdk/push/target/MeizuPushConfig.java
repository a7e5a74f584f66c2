package com.ex.sdk.push.target;

import com.ex.sdk.push.target.base.PushChannelConfig;
import com.ex.sdk.push.target.option.DefaultOption;
import com.ex.sdk.push.target.option.Option;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Meizu push config addressed by an alias and a tag. The constructor is private, so of() is the only way to
 * build one.
 */
public class MeizuPushConfig implements PushChannelConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String alias;
    private String tag;
    private Option option;

    private MeizuPushConfig(String alias, String tag, Option option) {
        this.alias = alias;
        this.tag = tag;
        this.option = option;
    }

    /**
     * Always attaches an enabled DefaultOption, so getOption never returns null for an instance
     * made here.
     */
    public static MeizuPushConfig of(String alias, String tag) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{alias, tag}, null, changeQuickRedirect, true, 4824, new Class[]{String.class, String.class}, MeizuPushConfig.class);
        if (result.isSupported) {
            return (MeizuPushConfig) result.result;
        }
        return new MeizuPushConfig(alias, tag, new DefaultOption());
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
