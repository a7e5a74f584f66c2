/*
 * A process-wide holder: application is null until init runs, and only init can set it.
 */
package com.ex.android.wxalipayclient

import android.app.Application

/**
 * 微信/支付宝客户端：应用启动时保存 application
 */
object WxAlipayClient {

    var application: Application? = null
        private set

    @JvmStatic
    fun init(application: Application) {
        this.application = application
    }
}
