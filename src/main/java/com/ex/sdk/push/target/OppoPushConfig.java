package com.ex.sdk.push.target;

import com.ex.sdk.push.target.base.PushChannelConfig;
import com.ex.sdk.push.target.option.DefaultOption;
import com.ex.sdk.push.target.option.Option;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Oppo push config carrying an alias and a tag. The private constructor leaves of() as the only way to
 * build one.
 */
public class OppoPushConfig implements PushChannelConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String alias;
    private String tag;
    private Option option;

    private OppoPushConfig(String alias, String tag, Option option) {
        this.alias = alias;
        this.tag = tag;
        this.option = option;
    }

    /**
     * Always attaches an enabled DefaultOption. Nothing in this class changes the fields after
     * construction.
     */
    public static OppoPushConfig of(String alias, String tag) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{alias, tag}, null, changeQuickRedirect, true, 4826, new Class[]{String.class, String.class}, OppoPushConfig.class);
        if (result.isSupported) {
            return (OppoPushConfig) result.result;
        }
        return new OppoPushConfig(alias, tag, new DefaultOption());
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
