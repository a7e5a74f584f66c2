/*
 * Serves as the base permission callback for the splash screen's phone-state request. When the
 * permissions turn out to be granted, it reports app start and app awaken statistics to
 * AppForegroundManager and logs the outcome. It passes the page and the value 1 to
 * JzydEasyPermissionCallback.
 */
package com.lanrito.bantang.baselib.permission

import com.ex.sdk.android.core.permissions.JzydEasyPermissionCallback
import com.ex.sdk.android.core.statistics.router.PingbackPage
import com.ex.sdk.java.utils.log.Logger
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.lanrito.bantang.baselib.app.AppForegroundManager

/**
 * Desc   : 开屏页申请手机信息权限回调
 */
abstract class SplashPhoneStatePermissionCallback(page: PingbackPage?) :
    JzydEasyPermissionCallback(page, 1) {
    override fun onAleadyHasOrAllPermissionsGranted(
        requestCode: Int,
        perms: List<String>,
        aleadyHasAllPermissions: Boolean
    ) {
        val patchRedirect = changeQuickRedirect
        if (patchRedirect != null) {
            val patchRedirectResult: PatchProxyResult = PatchProxy
                .proxy(
                    arrayOf<Any?>(requestCode, perms, (if (aleadyHasAllPermissions) 1 else 0).toByte()),
                    this,
                    patchRedirect,
                    false,
                    6194,
                    arrayOf(
                        Int::class.javaPrimitiveType, List::class.java, Boolean::class.javaPrimitiveType
                    ),
                    Void.TYPE
                )
            if (patchRedirectResult.isSupported) {
                return
            }
        }
        // Both statistics calls get the negation of aleadyHasAllPermissions: true when the
        // permissions were granted by this request, false when they were already held.
        AppForegroundManager.getInstanceOrThrow().onStatAgentForAppStart(!aleadyHasAllPermissions)
        AppForegroundManager.getInstanceOrThrow()
            .onStatAgentForAppAwaken(!aleadyHasAllPermissions)

        // The check avoids building the message string when logging is off.
        if (Logger.isEnabled()) {
            Logger.d(
                "devuser",
                "SplashActivity requestPermissions onAleadyHasOrAllPermissionsGranted aleadyHasAllPermissions : $aleadyHasAllPermissions"
            )
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
