package com.ex.sdk.push.target;

import com.ex.sdk.push.target.base.PushChannelConfig;
import com.ex.sdk.push.target.option.Option;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Umeng push config holding an alias and a tag. Unlike the other configs, it has no option accessor.
 */
public class UmengPushConfig implements PushChannelConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String alias;
    private String tag;
    private Option option;

    private UmengPushConfig(String alias, String tag, Option option) {
        this.alias = alias;
        this.tag = tag;
        this.option = option;
    }

    /**
     * Unlike the Meizu, Oppo and Xiaomi configs, this leaves the option null.
     */
    public static UmengPushConfig of(String alias, String tag) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{alias, tag}, null, changeQuickRedirect, true, 4828, new Class[]{String.class, String.class}, UmengPushConfig.class);
        if (result.isSupported) {
            return (UmengPushConfig) result.result;
        }
        return new UmengPushConfig(alias, tag, null);
    }

    public String getAlias() {
        return this.alias;
    }

    public String getTag() {
        return this.tag;
    }
}
