/*
 * Ties the splash presenter to SplashActivity as its view type, adding no methods.
 */
package com.lanrito.bantang.page.splash.intfc

import com.lanrito.bantang.baselib.frame.mvp.intfc.IPresenter
import com.lanrito.bantang.page.splash.SplashActivity

/**
 * The splash page's MVP contract.
 */
interface SplashMvpInter {

    interface SplashIPresenter : IPresenter<SplashActivity>
}
