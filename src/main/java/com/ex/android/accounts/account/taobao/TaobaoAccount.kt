/*
 * Wraps the Alibaba Baichuan trade and login SDKs as one user account type. init starts the trade
 * SDK asynchronously. login forwards to loginByBaichuan, which shows the SDK login screen and, on
 * success, copies the session's user id, open id, nickname and avatar into CommonAccountPrefs.
 * isLogin then reads that saved user id back, so login state comes from stored prefs and not from
 * the live session. UserLoginManager.appContext must be set before isLogin, getAccessToken or a
 * successful login, or the !! assertions throw.
 */
package com.ex.android.accounts.account.taobao

import android.app.Application
import android.content.Context
import android.util.Log
import com.ali.auth.third.core.MemberSDK
import com.ali.auth.third.core.model.Session
import com.alibaba.baichuan.android.trade.AlibcTradeSDK
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback
import com.alibaba.baichuan.trade.biz.login.AlibcLogin
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback
import com.alibaba.baichuan.trade.common.AlibcMiniTradeCommon
import com.ex.android.accounts.UserLoginManager
import com.ex.android.accounts.base.BaseJzydUserAccount
import com.ex.android.accounts.base.JzydAccountParams
import com.ex.android.accounts.pref.CommonAccountPrefs
import com.ex.sdk.android.clipboard.ClipboardUtil
import com.ex.sdk.java.utils.log.Logger
import com.ex.sdk.java.utils.text.StringUtils

/**
 * 淘宝账号，通过阿里百川SDK登录
 */
class TaobaoAccount : BaseJzydUserAccount() {

    private val cookieKeyTaobaoUserId = "taobao_user_id"

    override fun init(application: Application?) {
        super.init(application)
        try {
            // The result arrives later on a callback, so init returns before the SDK is ready; the
            // catch only covers exceptions thrown synchronously by asyncInit itself.
            AlibcTradeSDK.asyncInit(application, object : AlibcTradeInitCallback {
                override fun onSuccess() {
                    if (Logger.isDebug()) {
                        MemberSDK.turnOnDebug()
                        AlibcMiniTradeCommon.turnOnDebug()
                        Log.e("trade_dev", "AliTradeSDK init success")
                    }
                    AlibcMiniTradeCommon.init(application, null
                            , "YOUR_ALIBC_APP_KEY")
                }

                override fun onFailure(code: Int, msg: String) {
                    if (Logger.isDebug()) {
                        Log.e("trade_dev", "AliTradeSDK init failurecode  : $code msg : $msg")
                    }
                    // On this path only the context is assigned, and AlibcMiniTradeCommon.init is
                    // not called.
                    AlibcMiniTradeCommon.context = application
                }
            })
        } catch (e: Exception) {
            if (Logger.isDebug()) {
                e.printStackTrace()
            }
        }

    }

    override fun login(jzydAccountParams: JzydAccountParams?) {
        // The cast throws ClassCastException when a non-null loginCallback is not an
        // AlibcLoginCallback; a null params object or a null callback passes null through.
        loginByBaichuan(jzydAccountParams?.context, jzydAccountParams?.loginCallback as AlibcLoginCallback?)
    }

    override fun isLogin(): Boolean {
        // True when any non-empty Baichuan user id is stored, whether or not getBaichuanSession
        // currently returns a session.
        return !StringUtils.isEmpty(getAccessToken())
    }

    /**
     * 通过阿里百川SDK进行登录
     */
    fun loginByBaichuan(context: Context?, loginCallback: AlibcLoginCallback?): Boolean {
        val alibcLogin = AlibcLogin.getInstance()
        // With no SDK instance, the caller's callback gets failure code 1 and false is returned;
        // true only means the login screen was requested.
        if (alibcLogin == null) {
            loginCallback?.onFailure(1, "")
            return false
        }
        // The clipboard is read before the login screen opens, so its text can be restored after
        // either outcome.
        val clipboardText = ClipboardUtil.getText(context)

        alibcLogin.showLogin(object : AlibcLoginCallback {
            override fun onSuccess(code: Int, userId: String, nick: String) {
                // Auth info is saved before the caller's callback runs, so prefs are already
                // updated inside onSuccess.
                saveBaiChuanAuthInfo()
                //复制口令
                if (!StringUtils.isEmpty(clipboardText)) {
                    // Restores only when the clipboard is now empty, so text placed there after
                    // the snapshot is kept. If the snapshot was "abc" and the clipboard is now
                    // empty, "abc" is copied back; if the clipboard now holds "xyz", it is left
                    // alone.
                    if (StringUtils.isEmpty(ClipboardUtil.getText(context))) {
                        ClipboardUtil.copyText(context, clipboardText)
                    }
                }
                loginCallback?.onSuccess(code, userId, nick)
            }

            override fun onFailure(code: Int, msg: String) {
                //复制口令
                if (!StringUtils.isEmpty(clipboardText)) {
                    if (StringUtils.isEmpty(ClipboardUtil.getText(context))) {
                        ClipboardUtil.copyText(context, clipboardText)
                    }
                }
                loginCallback?.onFailure(code, msg)
            }
        })
        return true
    }

    fun getAccessToken(): String? {
        val context = UserLoginManager.appContext!!
        val commonAccountPrefs = CommonAccountPrefs.getInstance(context)!!
        return commonAccountPrefs.getBaichuanUserId()
    }

    fun getBaichuanOpenId(): String? {
        val session = getBaichuanSession()
        // A missing session yields an empty string instead of null.
        return if (session == null) "" else StringUtils.nullToEmpty(session!!.openId)
    }

    private fun getBaichuanUid(): String? {
        val session = getBaichuanSession()
        return if (session == null) "" else StringUtils.nullToEmpty(session!!.userid)
    }

    private fun getBaichuanNickName(): String? {
        val session = getBaichuanSession()
        return if (session == null) "" else StringUtils.nullToEmpty(session!!.nick)
    }

    private fun getBaichuanAvatar(): String? {
        val session = getBaichuanSession()
        return if (session == null) "" else StringUtils.nullToEmpty(session!!.avatarUrl)
    }


    /**
     * 获取百川登录会话，出现异常时返回null
     */
    fun getBaichuanSession(): Session? {
        try {
            val alibcLogin = AlibcLogin.getInstance()
            // Any Throwable from getInstance or getSession is caught, including a call on a null
            // instance, and it becomes a null result.
            return alibcLogin.getSession()
        } catch (e: Throwable) {
            return null
        }

    }

    /**
     * 保存百川授权的账号信息
     */
    fun saveBaiChuanAuthInfo() {
        val context = UserLoginManager.appContext!!
        val commonAccountPrefs = CommonAccountPrefs.getInstance(context)!!
        // Each value comes from the current SDK session. With no session, every getter returns "",
        // so a record with empty fields is saved and these !! assertions do not fail.
        commonAccountPrefs.saveBaichuanAccountInfo(getBaichuanUid()!!, getBaichuanOpenId()!!, getBaichuanNickName()!!, getBaichuanAvatar()!!, 1)
    }

    companion object
}
