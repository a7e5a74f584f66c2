package com.ex.sdk.push.target;

import com.ex.sdk.push.target.base.PushTarget;
import com.ex.sdk.push.target.option.Option;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Target holding an alias and a tag. Unlike the other targets, it has no option accessor.
 */
public class TagTarget implements PushTarget {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String alias;
    private String tag;
    private Option option;

    private TagTarget(String alias, String tag, Option option) {
        this.alias = alias;
        this.tag = tag;
        this.option = option;
    }

    /**
     * Unlike the Token, Topic and User targets, this leaves the option null.
     */
    public static TagTarget of(String alias, String tag) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{alias, tag}, null, changeQuickRedirect, true, 4828, new Class[]{String.class, String.class}, TagTarget.class);
        if (result.isSupported) {
            return (TagTarget) result.result;
        }
        return new TagTarget(alias, tag, null);
    }

    public String getAlias() {
        return this.alias;
    }

    public String getTag() {
        return this.tag;
    }
}
