/*
 * Static helpers that each build one event from the given page's base info and post it at once.
 * The page view uses newView, and the two taps use newClick.
 */
package com.lanrito.bantang.pingback.login;

import com.ex.android.statagent.StatEventBuilder;
import com.ex.sdk.android.core.statistics.router.PingbackPage;
import com.lanrito.bantang.baselib.pingback.StatUtil;

/**
 * 手机号登录页的统计：页面曝光、开始输入手机号、点击获取验证码
 */
public class LoginPingback {

    public static void pageView(PingbackPage page) {
        StatEventBuilder.newView("login_phone_page_view").setBaseInfo(StatUtil.getBaseInfoByPage(page)).post();
    }

    /**
     * Each call posts its own event; any once-only limit is up to the caller.
     */
    public static void phoneInputStart(PingbackPage page) {
        StatEventBuilder.newClick("login_phone_input_start").setBaseInfo(StatUtil.getBaseInfoByPage(page)).post();
    }

    public static void getCodeClick(PingbackPage page) {
        StatEventBuilder.newClick("login_get_code_click").setBaseInfo(StatUtil.getBaseInfoByPage(page)).post();
    }
}
