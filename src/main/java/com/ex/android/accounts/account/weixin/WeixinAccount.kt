/*
 * init runs the base account setup, then builds the WeChat API object for WX_APP_ID and registers
 * that id. getWxApi hands that same object to callers.
 */
package com.ex.android.accounts.account.weixin

import android.app.Application
import com.ex.android.accounts.base.BaseJzydUserAccount
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 微信账号：持有向微信注册过的 IWXAPI，微信回调页面（WXEntryActivity）用它处理回调
 */
class WeixinAccount : BaseJzydUserAccount() {

    private var wxApi: IWXAPI? = null

    override fun init(application: Application?) {
        super.init(application)
        // With no application, the base init still runs but wxApi stays null.
        if (application == null) {
            return
        }
        wxApi = WXAPIFactory.createWXAPI(application, WX_APP_ID, true)
        // registerApp runs right after createWXAPI on the same object, so any api that getWxApi
        // returns has already been registered.
        wxApi!!.registerApp(WX_APP_ID)
    }

    /**
     * Null until init has run with an application.
     */
    fun getWxApi(): IWXAPI? = wxApi

    companion object {
        /**
         * 微信开放平台 AppID（占位值，发布时替换为申请到的值）
         */
        const val WX_APP_ID = "YOUR_WX_APP_ID"
    }
}
