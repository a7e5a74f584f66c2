/*
 * Enumerates the push channels the SDK can register; PushManager2 uses these constants as keys for
 * cached tokens and in every listener callback.
 */
package com.ex.sdk.push;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * 推送通道
 *
 */
public enum ExPushChannel implements Serializable {
    /**
     * 极光
     */
    JIGUANG,
    /**
     * 友盟
     */
    UMENG,

    /**
     * 华为
     */
    HUAWEI,
    /**
     * oppo
     */
    OPPO,
    /**
     * vivo
     */
    VIVO,
    /**
     * 魅族
     */
    MEIZU,
    /**
     * 小米
     */
    XIAOMI;

    public static ChangeQuickRedirect changeQuickRedirect;
}
