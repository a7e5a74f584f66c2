/*
 * Keeps one lazily built instance of each of four account types, plus the Application used as
 * their context. init stores the application before calling each account's init, and that order
 * matters: every account reads appContext in its constructor, so one built before init keeps a
 * null context.
 */
package com.ex.android.accounts

import android.app.Application
import android.content.Context
import com.ex.android.accounts.account.bantang.BantangAccount
import com.ex.android.accounts.account.jingdong.JingdongAccount
import com.ex.android.accounts.account.taobao.TaobaoAccount
import com.ex.android.accounts.account.weixin.WeixinAccount

object UserLoginManager {

    private var bantangAccount: BantangAccount? = null
    private var jdAccount: JingdongAccount? = null
    private var tbAccount: TaobaoAccount? = null
    private var wxAccount: WeixinAccount? = null

    /**
     * APP context
     */
    private var application: Application? = null

    fun init(application: Application?) {
        UserLoginManager.application = application
        getBanTangAccount().init(application)
        getJingDongAccount().init(application)
        getTaoBaoAccount().init(application)
        getWeiXinAccount().init(application)
    }

    @JvmStatic
    val appContext: Context?
        get() = application

    /**
     * Builds the account on the first call and returns that same instance afterwards; the field is
     * never reset, so the !! only sees a non-null value.
     */
    fun getBanTangAccount(): BantangAccount {
        if (bantangAccount == null){
            bantangAccount=BantangAccount()
        }
        return bantangAccount!!
    }

    fun getJingDongAccount(): JingdongAccount {
        if (jdAccount==null){
            jdAccount=JingdongAccount()
        }
        return jdAccount!!
    }

    fun getTaoBaoAccount(): TaobaoAccount {
        if (tbAccount==null){
            tbAccount=TaobaoAccount()
        }
        return tbAccount!!
    }

    fun getWeiXinAccount(): WeixinAccount {
        if (wxAccount==null){
            wxAccount= WeixinAccount()
        }
        return wxAccount!!
    }


    interface BindListener {

    }
}
