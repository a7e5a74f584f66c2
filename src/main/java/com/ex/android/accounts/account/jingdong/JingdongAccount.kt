/*
 * Wraps the Kepler JD SDK as an account. init starts the async SDK setup, and its callback records
 * the outcome in a flag and posts a login-status stat event. login runs only after that flag is
 * set: it first checks the web login state through isLogin, and when that check reports failure it
 * opens the SDK login page through performRealJdLogin. Callers learn results only through the
 * listener in JzydAccountParams, and each outcome is also posted as a stat event.
 */
package com.ex.android.accounts.account.jingdong

import android.app.Application
import com.ex.android.accounts.base.BaseJzydUserAccount
import com.ex.android.accounts.base.JzydAccountParams
import com.ex.android.statagent.StatEventBuilder
import com.ex.sdk.android.core.callback.JzydTaskListener
import com.kepler.jd.Listener.AsyncInitListener
import com.kepler.jd.Listener.LoginListener
import com.kepler.jd.login.KeplerApiManager
import com.lanrito.bantang.BanTangConfig
import java.util.concurrent.atomic.AtomicBoolean

class JingdongAccount : BaseJzydUserAccount() {

    /**
     * Written only by the SDK init callback; AtomicBoolean makes that write visible to later login
     * calls on other threads.
     */
    private val mInitSuccess = AtomicBoolean()

    override fun init(application: Application?) {
        super.init(application)
        initJdSdk(application)
    }

    override fun login(jzydAccountParams: JzydAccountParams?) {
        if (jzydAccountParams == null) {
            return
        }
        // Until the init callback reports success, login does nothing and the caller's listener is
        // never called.
        if (mInitSuccess.get()) {
            // Check the current login state first and only start the real login when it fails
            isLogin(JzydAccountParams()
                .setActivity(jzydAccountParams.getActivity())
                .setExtra(jzydAccountParams.getExtra())
                .setListener(object : JdLoginListener() {
                    // The check runs with fresh params holding the caller's activity and extra, so
                    // it reports here first; a failed check starts the interactive login, which
                    // then reports to the caller's listener.
                    override fun onFailed() {
                        performRealJdLogin(jzydAccountParams)
                    }

                    override fun onSucceed() {
                        jzydAccountParams.getListener()?.onSucceed()
                    }
                }))
        }
    }

    // The result is delivered asynchronously through the listener of the params
    override fun isLogin(jzydAccountParams: JzydAccountParams?): Boolean {
        try {
            KeplerApiManager.getWebViewService().checkLoginState(LoginStateCallback(jzydAccountParams))
        } catch (e: Exception) {
            // When the check throws, only this error event is posted and the listener gets no
            // callback.
            StatEventBuilder.StatAgent.newEvent().setEventName("check_jd_login_error").post()
        }
        // The return value is always false and carries no login state.
        return false
    }

    /**
     * Generates a Java overload without taskListener, which is the form init uses.
     */
    @JvmOverloads
    fun initJdSdk(application: Application?, taskListener: JzydTaskListener? = null) {
        if (application == null) {
            return
        }
        KeplerApiManager.asyncInitSdk(application, BanTangConfig.JD_APP_KEY, BanTangConfig.JD_APP_SECRET, object : AsyncInitListener {
            override fun onSuccess() {
                mInitSuccess.set(true)
                taskListener?.onTaskSuccess()
                statJdLoginStatus()
            }

            override fun onFailure() {
                mInitSuccess.set(false)
                taskListener?.onTaskFailed()
                // The status check runs on both outcomes, even after init has failed.
                statJdLoginStatus()
            }
        })
    }

    private fun statJdLoginStatus() {
        // StatLoginStatusListener turns the check result into a jd_login_status event.
        isLogin(JzydAccountParams().setListener(StatLoginStatusListener()))
    }

    private fun performRealJdLogin(jzydAccountParams: JzydAccountParams?) {
        if (jzydAccountParams == null) {
            return
        }
        // A missing or finishing activity ends the login silently, with no listener callback.
        val activity = jzydAccountParams.getActivity() ?: return
        if (activity.isFinishing) {
            return
        }
        KeplerApiManager.getWebViewService().login(jzydAccountParams.getActivity(), object : LoginListener {
            override fun authSuccess() {
                jzydAccountParams.getListener()?.onSucceed()
                statJdLogin(true)
            }

            override fun authFailed(code: Int) {
                when (code) {
                    -1, 2 -> {
                    }
                    else -> {
                    }
                }
                jzydAccountParams.getListener()?.onFailed()
                statJdLogin(false)
            }
        })
    }

    private fun statJdLogin(status: Boolean) {
        // Posts type as a boolean, while jd_login_status uses 1 and 0.
        StatEventBuilder.StatAgent.newEvent().setEventName("jd_login").putExtendAttr("type", status).post()
    }
}
