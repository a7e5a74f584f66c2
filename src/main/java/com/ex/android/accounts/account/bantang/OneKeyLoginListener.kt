/*
 * Abstract but with no abstract members, so it has to be subclassed; every result does nothing by
 * default.
 */
package com.ex.android.accounts.account.bantang

/**
 * 半糖登录（手机号登录页或一键登录）的结果回调；只需覆写关心的结果
 */
abstract class OneKeyLoginListener {

    open fun onLoginSuccess() {}

    open fun onLoginFailed() {}

    open fun onLoginCanceled() {}

    open fun onLoginPageClosed() {}
}
