/*
 * Maps two network exception types to user-facing actions: one opens the login screen and the
 * other shows an upgrade toast.
 */
package com.lanrito.bantang.baselib.network

import com.ex.sdk.android.toast.ToastUtil
import com.lanrito.bantang.baselib.app.BanTangAppInitialize
import com.lanrito.bantang.baselib.router.RouterManager
import io.reactivex.android.schedulers.AndroidSchedulers

object NetworkExceptionHandler {
    /**
     * 发生错误时的捕获
     */
    public fun checkCommonException(e: Throwable) {
        // Toast posting goes through the main thread scheduler, so any calling thread works; other
        // exception types are ignored.
        if (e is NeedLoginException) {
            RouterManager.newInstance(BanTangAppInitialize.application).buildPath("/user/normal_login").startActivity()
        } else if (e is NeedUpgradleException) {
            //需要升级，提示 更新
            AndroidSchedulers.mainThread().scheduleDirect(Runnable { ToastUtil.show(BanTangAppInitialize.topActivity, e.message) })
        }
    }

}
