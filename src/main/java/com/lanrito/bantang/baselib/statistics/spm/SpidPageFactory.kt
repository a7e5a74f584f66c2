/*
 * Resolves a page name to its spid value via SpmMappingManager, returning "0" for an empty name
 * without a lookup.
 */
package com.lanrito.bantang.baselib.statistics.spm

import com.ex.android.spm.SpmMappingManager
import com.ex.sdk.java.utils.text.StringUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object SpidPageFactory {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    @JvmStatic
    fun getPageSpidValueFromPageName(pageName: String?): String {
        // This is a static proxy call, so it passes null as the receiver and true as the static
        // flag, matching the @JvmStatic function.
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(pageName), null, changeQuickRedirect, true, 6561, arrayOf<Class<*>?>(String::class.java), String::class.java)
        return if (patchProxyResult.isSupported) {
            patchProxyResult.result as String
        } else if (StringUtils.isEmpty(pageName)) {
            "0"
        } else {
            SpmMappingManager.getInstance().getValue(pageName!!)
        }
    }

}
