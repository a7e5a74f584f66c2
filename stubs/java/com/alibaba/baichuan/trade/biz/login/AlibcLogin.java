// Stand-in for Alibaba Baichuan (com.alibaba.baichuan, not served by the registry): no Taobao
// login service is reachable here, so no session ever exists and a login fails with
// LOGIN_UNAVAILABLE.
package com.alibaba.baichuan.trade.biz.login;

import com.ali.auth.third.core.model.Session;

public class AlibcLogin {

    public static final int LOGIN_UNAVAILABLE = 10003;

    private static final AlibcLogin instance = new AlibcLogin();

    private Session session;

    public static AlibcLogin getInstance() {
        return instance;
    }

    public void showLogin(AlibcLoginCallback callback) {
        callback.onFailure(LOGIN_UNAVAILABLE, "Taobao login is not available");
    }

    public Session getSession() {
        return session;
    }
}
