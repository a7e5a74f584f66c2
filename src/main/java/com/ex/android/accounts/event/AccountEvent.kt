/*
 * isLogin and isLoggedIn return the same flag, and isLogout returns its negation.
 */
package com.ex.android.accounts.event

/**
 * Posted on RxBus when the app's account logs in (true) or out (false).
 */
class AccountEvent(private val login: Boolean) {

    fun isLogin(): Boolean = login

    fun isLoggedIn(): Boolean = login

    fun isLogout(): Boolean = !login
}
