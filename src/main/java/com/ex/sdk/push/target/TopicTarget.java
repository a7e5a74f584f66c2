/*
 * Stores an Oppo app key and app secret with an Option, exposed through getters.
 */
package com.ex.sdk.push.target;

import com.ex.sdk.push.target.base.PushTarget;
import com.ex.sdk.push.target.option.DefaultOption;
import com.ex.sdk.push.target.option.Option;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Oppo push config carrying an app key and an app secret. The private constructor leaves of() as the only way to
 * build one.
 */
public class TopicTarget implements PushTarget {
    /**
     * Static hook handed to PatchProxy.proxy in of().
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String appKey;
    private String appSecret;
    private Option option;

    private TopicTarget(String appKey, String appSecret, Option option) {
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.option = option;
    }

    public static TopicTarget of(String appKey, String appSecret) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{appKey, appSecret}, null, changeQuickRedirect, true, 4826, new Class[]{String.class, String.class}, TopicTarget.class);
        if (result.isSupported) {
            return (TopicTarget) result.result;
        }
        // This attaches an enabled DefaultOption, and the key and secret are kept as passed, null
        // or empty included.
        return new TopicTarget(appKey, appSecret, new DefaultOption());
    }

    public String getAppKey() {
        return this.appKey;
    }

    public String getAppSecret() {
        return this.appSecret;
    }

    /**
     * Returns the DefaultOption from of() unless PatchProxy supplied the instance, so getEnabled()
     * is true on the normal path.
     */
    public Option getOption() {
        return this.option;
    }
}
