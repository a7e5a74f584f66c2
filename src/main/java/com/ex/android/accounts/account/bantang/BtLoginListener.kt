/*
 * Turns success and failure into onSucceed and onFailed; cancel and page closing stay no-ops.
 */
package com.ex.android.accounts.account.bantang

/**
 * 只关心登录成功或失败的回调
 */
open class BtLoginListener : OneKeyLoginListener() {

    open fun onSucceed() {}

    open fun onFailed() {}

    override fun onLoginSuccess() {
        onSucceed()
    }

    override fun onLoginFailed() {
        onFailed()
    }
}
