package com.ex.sdk.push.target;

import com.ex.sdk.push.target.base.PushTarget;
import com.ex.sdk.push.target.option.Option;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Umeng push config holding an app key and a push secret. Unlike the other configs, it has no option accessor.
 */
public class TagTarget implements PushTarget {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String appKey;
    private String pushSecret;
    private Option option;

    private TagTarget(String appKey, String pushSecret, Option option) {
        this.appKey = appKey;
        this.pushSecret = pushSecret;
        this.option = option;
    }

    /**
     * Unlike the Meizu, Oppo and Xiaomi configs, this leaves the option null.
     */
    public static TagTarget of(String appKey, String pushSecret) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{appKey, pushSecret}, null, changeQuickRedirect, true, 4828, new Class[]{String.class, String.class}, TagTarget.class);
        if (result.isSupported) {
            return (TagTarget) result.result;
        }
        return new TagTarget(appKey, pushSecret, null);
    }

    public String getAppKey() {
        return this.appKey;
    }

    public String getPushSecret() {
        return this.pushSecret;
    }
}
