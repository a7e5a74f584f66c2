/*
 * Receives the outcome of a login: the user info on success, or an error number and message on
 * failure.
 */
package com.lanrito.bantang.user.login.callback;

import com.lanrito.bantang.user.bean.UserInfo;

/**
 * 登录回调
 *
 */
public interface LoginCallback {
    /**
     * 登录成功回调
     *
     * @param user 用户信息
     */
    void onLoginSuccess(UserInfo user);


    void onLoginError(int errNo, String errMsg);
}
