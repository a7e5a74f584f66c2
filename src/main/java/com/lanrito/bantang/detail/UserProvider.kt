/*
 * Gates an action behind login: the LoginProvider that ARouter injects is asked whether the user
 * is logged in, and otherwise a login is started whose success callback runs the same listener.
 */
package com.lanrito.bantang.detail

import android.app.Activity
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.ex.android.accounts.account.bantang.BtLoginListener
import com.ex.sdk.android.core.statistics.router.PingbackPage
import com.lanrito.bantang.baselib.router.LoginProvider

class UserProvider {
    @JvmField
    @Autowired(name = "/user/login")
    var service: LoginProvider? = null

    init {
        // Runs in the constructor so that service is filled, or left null, before any checkLogin
        // call.
        ARouter.getInstance().inject(this)
    }

    // Calls loginPass right away when already logged in, otherwise after a successful login.
    fun checkLogin(
        login: OnCheckLoginListener,
        activity: Activity,
        page: PingbackPage?
    ) {
        if (this.service != null && this.service!!.isLogin != null) {
            if (this.service!!.isLogin) {
                login.loginPass()
                return
            }
        }
        // With a null service, neither branch runs and the listener is never called.
        if (this.service != null) {
            this.service!!.login(activity, page, CheckLoginCallback(login))
        }
    }

    class CheckLoginCallback(private val listener: OnCheckLoginListener) : BtLoginListener() {

        override fun onSucceed() {
            listener.loginPass()
        }

        /**
         * A failed login leaves the listener uncalled.
         */
        override fun onFailed() {
        }
    }

    interface OnCheckLoginListener {
         fun loginPass()
    }
}
