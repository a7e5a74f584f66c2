/*
 * Static helpers, each building one stat event from the page's base info and posting it at once.
 * Showing the page posts a view event, taps post click events, and login results post plain
 * events.
 */
package com.lanrito.bantang.statistics.login;

import com.ex.android.statagent.StatEventBuilder;
import com.ex.sdk.android.core.statistics.router.PingbackPage;
import com.lanrito.bantang.baselib.pingback.StatUtil;

/**
 * 一键登录页的统计：页面曝光、登录结果（type 为登录方式）、一键登录和其他方式的点击
 */
public class LoginStatistics {

    public static void pageShow(PingbackPage page) {
        StatEventBuilder.newView("login_onekey_page_view").setBaseInfo(StatUtil.getBaseInfoByPage(page)).post();
    }

    public static void loginSuccess(PingbackPage page, int type) {
        // type is the only attribute added beyond the base info, for both the success and the
        // failure event.
        StatEventBuilder.newEvent("login_success").setBaseInfo(StatUtil.getBaseInfoByPage(page)).putExtendAttr("type", type).post();
    }

    public static void loginFailed(PingbackPage page, int type) {
        StatEventBuilder.newEvent("login_failed").setBaseInfo(StatUtil.getBaseInfoByPage(page)).putExtendAttr("type", type).post();
    }

    public static void oneKeyLoginClick(PingbackPage page) {
        // Uses the same base info as pageShow, so a tap and the page view are reported under one
        // page.
        StatEventBuilder.newClick("login_onekey_click").setBaseInfo(StatUtil.getBaseInfoByPage(page)).post();
    }

    public static void otherWayClick(PingbackPage page) {
        StatEventBuilder.newClick("login_other_way_click").setBaseInfo(StatUtil.getBaseInfoByPage(page)).post();
    }
}
