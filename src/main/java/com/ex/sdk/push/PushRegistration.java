/*
 * Describes how a token was registered and travels with each token to TokenListener. The two
 * factories are the only way to build one: defaultInstance sets type 1 with fixed token and alias
 * values, while of sets type 2 with the caller's token and alias.
 */
package com.ex.sdk.push;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 推送注册参数
 *
 */
public class PushRegistration {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Only 1 or 2 can be set, because the constructor is private; getType is the only getter, so
     * token and alias cannot be read back.
     */
    private int type; // 1=default, 2=custom

    private String token;
    private String alias;

    private PushRegistration(int type, String token, String alias) {
        this.type = type;
        this.token = token;
        this.alias = alias;
    }

    /**
     * 获取注册默认参数，token为0，alias为空
     */
    public static PushRegistration defaultInstance() {
        // Static factory, so PatchProxy is given a null receiver and the static flag true.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 4760, new Class[0], PushRegistration.class);
        if (proxy.isSupported) {
            return (PushRegistration) proxy.result;
        }
        return new PushRegistration(1, "0", "");
    }

    /**
     * 注册参数
     *
     * @param token 推送token
     * @param alias 绑定别名
     */
    public static PushRegistration of(String token, String alias) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{token, alias}, null, changeQuickRedirect, true, 4761, new Class[]{String.class, String.class}, PushRegistration.class);
        if (proxy.isSupported) {
            return (PushRegistration) proxy.result;
        }
        return new PushRegistration(2, token, alias);
    }

    public int getType() {
        return type;
    }
}
