/*
 * Declares the login service that other modules look up through ARouter as an IProvider. It offers
 * the current login state and user ids, an explicit login that reports to a listener, and
 * loginIntercept. A route interceptor calls loginIntercept so that a login completes before
 * navigation goes on.
 */
package com.lanrito.bantang.baselib.router

import android.app.Activity
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IProvider
import com.ex.android.accounts.account.bantang.BtLoginListener
import com.ex.sdk.android.core.statistics.router.PingbackPage

/**
 * 登录服务（路由 /user/login）：登录状态，以及跳转前需要的登录
 */
interface LoginProvider : IProvider {

    val isLogin: Boolean

    fun login(activity: Activity?, pingbackPage: PingbackPage?, listener: BtLoginListener?)

    /**
     * Runs the login the postcard asks for, then next(); a failed login interrupts the callback.
     */
    fun loginIntercept(postcard: Postcard, callback: InterceptorCallback?, page: PingbackPage?, next: () -> Unit)

    fun getUserId(): String

    fun getTaobaoUserId(): String
}
