/*
 * One shared instance; logging follows Logger.isDebug at every call, and the tag never changes.
 */
package com.ex.android.wxalipayclient.config;

import com.ex.sdk.java.utils.log.Logger;

/**
 * 微信/支付宝客户端的日志设置：调试时输出，标签固定
 */
public class LogSettings {

    public static final LogSettings config = new LogSettings();

    public boolean isEnabled() {
        return Logger.isDebug();
    }

    public String getTag() {
        return "WxAlipayClient";
    }
}
