/*
 * Hooks a module into application startup: it stores the Application when the base context
 * attaches, then at the end of onCreate builds the user cache store, queues a background phone
 * verification initializer and sets up the WebView pool. Each method first asks Robust's
 * PatchProxy whether an installed ChangeQuickRedirect handles the call, and returns early if so.
 * The stored application lives in the companion, so attachBaseContextMethodExit must run before
 * onCreateMethodExit, whose steps read it.
 */
package com.lanrito.bantang

import android.app.Application
import android.os.Process
import android.util.Log
import com.ex.sdk.android.core.app.init.AppInitManager
import com.ex.sdk.android.core.app.initialization.AppSdkSimpleAppInitialer
import com.ex.sdk.android.template.IModuleInitTemplate
import com.ex.sdk.android.runtime.ProcessUtil
import com.ex.sdk.java.utils.log.Logger
import com.valrabex.web.pool.WebViewPool
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.lanrito.bantang.user.util.UserCacheHelper
import com.lanrito.bantang.user.physical.onebind.manager.OneBindPhoneManager

class UserApplicationDelegate : IModuleInitTemplate {

    override fun attachBaseContextMethodExit(application: Application) {
        // If a redirect is set and reports the call as supported, the patched code has handled it,
        // so the original body is skipped.
        if (changeQuickRedirect != null && PatchProxy.proxy(arrayOf(application), this, changeQuickRedirect, false, 5255, arrayOf<Class<*>>(Application::class.java), Void.TYPE).isSupported) {
            return
        }
        // Must be assigned here, because onCreateMethodExit reads appContext and reading a
        // lateinit property before assignment throws UninitializedPropertyAccessException.
        appContext = application
        if (Logger.isDebug()) {
            Log.d("Application", "UserApplicationDelegate attachBaseContextMethodExit ${ProcessUtil.getProcessName(application)}    ${Process.myPid()} ")
        }
    }

    override fun onCreateMethodEnter() {
      if (changeQuickRedirect != null && PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5256, arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        if (Logger.isDebug()) {
            Log.d("Application", "UserApplicationDelegate  onCreateMethodEnter ")
        }


    }

    /**
     * <p>description：业务模块初始化
     */
    override fun onCreateMethodExit() {
        if (changeQuickRedirect != null && PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5257, arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        if (Logger.isDebug()) {
            Log.d("Application", "UserApplicationDelegate  onCreateMethodExit")
        }
        UserCacheHelper.createStore(appContext!!)
        registerAppInitializer()
        WebViewPool.getInstance().init(appContext!!)
    }

    // Defers the phone verification SDK setup to the background initialization phase
    private fun registerAppInitializer() {
        if (changeQuickRedirect != null && PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5258, arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
      AppInitManager.getInstance().addInitializer(PhoneVerificationInitializer())
    }

    class PhoneVerificationInitializer : AppSdkSimpleAppInitialer() {
        override fun onInitInBackground(application: Application?) {
            if (changeQuickRedirect != null && PatchProxy.proxy(arrayOf(application), this, changeQuickRedirect, false, 5261, arrayOf(Application::class.java), Void.TYPE).isSupported) {
                return
            }
            OneBindPhoneManager.getInstance().initJVerificationPhoneSDK(application, null)
        }

        companion object {

            /**
             * Separate from the outer companion's field, so this nested class gets its own
             * redirect.
             */
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    companion object {
     /**
      * Set in attachBaseContextMethodExit and left uninitialised until that call.
      */
     lateinit var appContext: Application

        var changeQuickRedirect: ChangeQuickRedirect? = null
    }


}
