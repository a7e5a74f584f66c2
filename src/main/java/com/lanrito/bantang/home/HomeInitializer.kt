/*
 * After the superclass's attach step has run, stores the same Application in AppContextProvider
 * and ConsultConfig; neither holder has a value before this runs.
 */
package com.lanrito.bantang.home

import android.app.Application
import com.ex.sdk.android.core.SdkApplication

/**
 * 首页模块初始化：BanTangApp 在 attachBaseContext 里传入 Application，
 * 首页代码从 AppContextProvider 和 ConsultConfig 取到它。
 */
class HomeInitializer : SdkApplication() {

    override fun attachBaseContextMethodExit(application: Application) {
        super.attachBaseContextMethodExit(application)
        AppContextProvider.application = application
        ConsultConfig.context = application
    }
}
