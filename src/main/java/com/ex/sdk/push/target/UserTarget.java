/*
 * Stores a Xiaomi app id and app key with an Option for reading back through getters.
 */
package com.ex.sdk.push.target;

import com.ex.sdk.push.target.base.PushTarget;
import com.ex.sdk.push.target.option.DefaultOption;
import com.ex.sdk.push.target.option.Option;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Xiaomi push config holding an app id, an app key and an option. None of its fields change after construction.
 */
public class UserTarget implements PushTarget {
    /**
     * Static hook passed to PatchProxy.proxy in of().
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String appId;
    private String appKey;
    private Option option;

    private UserTarget(String appId, String appKey, Option option) {
        this.appId = appId;
        this.appKey = appKey;
        this.option = option;
    }

    public static UserTarget of(String appId, String appKey) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{appId, appKey}, null, changeQuickRedirect, true, 4832, new Class[]{String.class, String.class}, UserTarget.class);
        if (result.isSupported) {
            return (UserTarget) result.result;
        }
        // Builds the target with an enabled DefaultOption, so a plain of(id, key) call yields
        // getOption().getEnabled() == true.
        return new UserTarget(appId, appKey, new DefaultOption());
    }

    /**
     * Returns the id exactly as given to of(), with no trimming or null check.
     */
    public String getAppId() {
        return this.appId;
    }

    public String getAppKey() {
        return this.appKey;
    }

    public Option getOption() {
        return this.option;
    }
}
