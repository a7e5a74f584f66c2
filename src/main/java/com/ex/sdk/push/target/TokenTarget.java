/*
 * Stores a Meizu app id and app key with an Option and returns them through getters.
 */
package com.ex.sdk.push.target;

import com.ex.sdk.push.target.base.PushTarget;
import com.ex.sdk.push.target.option.DefaultOption;
import com.ex.sdk.push.target.option.Option;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Meizu push config addressed by an app id and an app key. The constructor is private, so of() is the only way to
 * build one.
 */
public class TokenTarget implements PushTarget {
    /**
     * Passed to PatchProxy.proxy at the start of of().
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String appId;
    private String appKey;
    private Option option;

    private TokenTarget(String appId, String appKey, Option option) {
        this.appId = appId;
        this.appKey = appKey;
        this.option = option;
    }

    public static TokenTarget of(String appId, String appKey) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{appId, appKey}, null, changeQuickRedirect, true, 4824, new Class[]{String.class, String.class}, TokenTarget.class);
        if (result.isSupported) {
            return (TokenTarget) result.result;
        }
        // This always attaches an enabled DefaultOption, and the id and key are stored without
        // checks, null included.
        return new TokenTarget(appId, appKey, new DefaultOption());
    }

    public String getAppId() {
        return this.appId;
    }

    public String getAppKey() {
        return this.appKey;
    }

    /**
     * The option is non-null and enabled when the object came from of()'s own constructor call,
     * which supplies a DefaultOption.
     */
    public Option getOption() {
        return this.option;
    }
}
