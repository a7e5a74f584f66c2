/*
 * Acts as the routing provider registered at /user/login: it reports BanTang login state, starts a
 * BanTang login, and gates navigation behind a BanTang, Taobao or JD login chosen from the route's
 * query parameters. init must run first, because the stored context is what loginIntercept hands
 * to each login call. After the login attempt, loginIntercept either continues via next or stops
 * the route via callback.onInterrupt.
 */
package com.lanrito.bantang.router

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.ex.android.accounts.account.bantang.BtLoginListener
import com.ex.android.accounts.account.jingdong.JdLoginListener
import com.ex.android.accounts.account.taobao.TaobaoLoginListener
import com.ex.android.accounts.UserLoginManager
import com.ex.android.accounts.base.JzydAccountParams as AccountParams
import com.ex.sdk.android.core.statistics.router.PingbackPage
import com.ex.sdk.android.utils.proguard.IKeepSource
import com.lanrito.bantang.baselib.router.LoginProvider
import com.lanrito.bantang.user.UserLoginHelper

@Route(path = "/user/login")
class LoginService : LoginProvider, IKeepSource {

    /**
     * Stays null until init is called.
     */
    private var context: Context? = null

    override val isLogin: Boolean
        get() = UserLoginHelper.isLoggedIn()

    override fun init(context: Context) {
        this.context = context
    }

    override fun login(activity: Activity?, pingbackPage: PingbackPage?, listener: BtLoginListener?) {
        UserLoginHelper.login(activity, pingbackPage, listener)
    }

    /**
     * Runs at most one login, checked in the order BanTang, Taobao, then JD. If none is requested,
     * it calls next at once. When the postcard has no uri, it returns without calling next or the
     * callback.
     */
    override fun loginIntercept(postcard: Postcard, callback: InterceptorCallback?, page: PingbackPage?, next: () -> Unit) {
        val uri = postcard.uri
        if (uri != null) {
            val needBanTangLogin = uri.getQueryParameter("need_bantang_login")
            val needTaobaoLogin = uri.getQueryParameter("need_taobao_login")
            val needJingdongLogin = uri.getQueryParameter("need_jingdong_login")
            // Starts from the BanTang flag, so the paths below can force a login even without the
            // query parameter.
            var needLogin = needBanTangLogin
            // These routes always require a BanTang login
            when (postcard.path) {
                "/search/home", "/detail/standard", "/detail/recordno" -> needLogin = "1"
            }
            // Only the exact string "1" counts, so a missing flag or a value such as "true" skips
            // this branch.
            if (needLogin == "1") {
                UserLoginHelper.login(context, page, object : BtLoginListener() {
                    override fun onSucceed() {
                        next()
                    }

                    override fun onFailed() {
                        callback?.onInterrupt(Exception("登录失败"))
                    }
                })
            } else if (needTaobaoLogin == "1") {
                // Read before the login starts so the failure listener can use it. For example,
                // with need_taobao_login=1 and no taobao_force_auth, a failed Taobao login still
                // continues the route.
                val taobaoForceAuth = uri.getQueryParameter("taobao_force_auth")
                UserLoginManager.getTaoBaoAccount().login(AccountParams()
                        .setContext(context)
                        .setListener(object : TaobaoLoginListener() {
                            override fun onSuccess(result: Int, userId: String, nick: String) {
                                next()
                            }

                            override fun onFailure(code: Int, message: String?) {
                                if (taobaoForceAuth != "1") {
                                    next()
                                } else {
                                    callback?.onInterrupt(Exception("登录失败"))
                                }
                            }
                        }))
            } else if (needJingdongLogin == "1") {
                val jingdongForceAuth = uri.getQueryParameter("jingdong_force_auth")
                UserLoginManager.getJingDongAccount().login(AccountParams()
                        .setContext(context)
                        .setListener(object : JdLoginListener() {
                            override fun onSucceed() {
                                next()
                            }

                            override fun onFailed() {
                                // Runs the base listener's failure handling before deciding
                                // whether to continue.
                                super.onFailed()
                                if (jingdongForceAuth != "1") {
                                    next()
                                } else {
                                    callback?.onInterrupt(Exception("登录失败"))
                                }
                            }
                        }))
            } else next()
        }

    }

    override fun getUserId(): String {
        return UserLoginManager.getBanTangAccount().getUserId()
    }

    /**
     * Returns the Taobao account's access token rather than a user id, or an empty string when the
     * token is null.
     */
    override fun getTaobaoUserId(): String {
        return UserLoginManager.getTaoBaoAccount().getAccessToken() ?: ""
    }

}
