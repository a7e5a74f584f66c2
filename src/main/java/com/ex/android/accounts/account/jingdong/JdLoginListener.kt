/*
 * A subclass that overrides onSucceed also catches onLoggedIn, unless it overrides that too.
 */
package com.ex.android.accounts.account.jingdong

/**
 * 京东登录结果回调；已登录时默认按登录成功处理
 */
open class JdLoginListener {

    open fun onSucceed() {}

    open fun onFailed() {}

    open fun onLoggedIn() {
        onSucceed()
    }
}
